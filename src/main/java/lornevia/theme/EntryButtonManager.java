/*
 * A singleton that shows the entry button only while the keyboard package is installed. It reports
 * show and click events and launches the keyboard on a click.
 */
package lornevia.theme;

import com.cyrilor.funnykeyboard.theme.ThemeApplication;

/**
 * The header's entry button: shown while the keyboard is installed, a tap opens it.
 */
public class EntryButtonManager {

    private static final String KEYBOARD = "com.cyrilor.funnykeyboard";
    private static final EntryButtonManager instance = new EntryButtonManager();

    public static EntryButtonManager getInstance() {
        return instance;
    }

    public boolean shouldShow() {
        // Uses the Application instance, so it needs no caller context but relies on
        // ThemeApplication.onCreate having run.
        return AppUtils.isInstalled(ThemeApplication.getInstance(), KEYBOARD);
    }

    public void onShown() {
        StatsReporter.reportAction("entry_button", "show");
    }

    public void onClicked() {
        StatsReporter.reportAction("entry_button", "click");
        // Does nothing if the keyboard has no launcher activity.
        AppUtils.open(ThemeApplication.getInstance(), KEYBOARD);
    }
}
