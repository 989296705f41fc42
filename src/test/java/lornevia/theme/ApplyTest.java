/*
 * Taps through the theme page: a recommended theme opens if installed or else its store page,
 * apply hands a package to the keyboard's service and opens the preview, the enable or switch step
 * shows while the keyboard isn't ready, and the share and keyboard buttons start their intents.
 * Each test sets the keyboard state, launches, clicks and reads the next started intent from the
 * shadow application. The last test uses KeyboardServiceConnector alone, checking that callbacks
 * added before the bind completes are held and passed on once it connects.
 */
package lornevia.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyTest extends AppTest {

    KeyboardThemeServiceStandIn service;

    /**
     * service stays null unless the keyboard state is ready.
     */
    ThemeFragment startApplyPage(String keyboard) throws Exception {
        startServer();
        service = StartExample.setUpKeyboard(keyboard);
        launch();
        return (ThemeFragment) page();
    }

    /**
     * Takes started intents in order, returning null once none are left.
     */
    Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void aCellOpensAnInstalledThemeOrElseItsStorePage() throws Exception {
        ThemeFragment page = startApplyPage("installed");
        StartExample.installPackage("lornevia.theme.blossom", 1);
        // Child 1 of the ListView is the second row on screen, not adapter item 1.
        View row = ((ListView) page.refreshLayout.getChildAt(0)).getChildAt(1);
        row.findViewById(R.id.recomend_theme_item_cell_left).performClick();
        // The uninstalled aurora opens its market page with the referrer URL-encoded (%3D for =),
        // and its click time is saved.
        assertEquals("market://details?id=lornevia.theme.aurora&referrer=utm_source%3Drecomend",
                nextStarted().getDataString());
        assertTrue(ThemePrefs.getClickTime("lornevia.theme.aurora") > 0);
        row.findViewById(R.id.recomend_theme_item_cell_right).performClick();
        assertEquals("lornevia.theme.blossom", nextStarted().getComponent().getPackageName());
        // Opening the installed blossom saves no click time, so the getter falls back to 0.
        assertEquals(0L, (long) ThemePrefs.getClickTime("lornevia.theme.blossom"));
    }

    @Test
    public void applyHandsTheOwnPackageToTheKeyboardThenOpensItsPreview() throws Exception {
        ThemeFragment page = startApplyPage("ready");
        page.applyText.performClick();
        StartExample.frames(40);
        assertEquals("lornevia.theme.os", service.getCurrentTheme());
        assertEquals("com.cyrilor.funnykeyboard.action.KEYBOARD_PREVIEW", nextStarted().getAction());
        // Both tap targets are clickable again after the preview opens.
        assertTrue(page.applyText.isClickable() && page.coverImage.isClickable());
        controller.pause().resume();
        page.coverImage.performClick();
        StartExample.frames(40);
        assertEquals("com.cyrilor.funnykeyboard.action.KEYBOARD_PREVIEW", nextStarted().getAction());
        // One preview per tap: after it, no other activity was started.
        assertNull(nextStarted());
    }

    @Test
    public void applyShowsTheEnableOrTheSwitchPageUntilTheKeyboardIsReady() throws Exception {
        ThemeFragment page = startApplyPage("installed");
        page.coverImage.performClick();
        StartExample.frames(40);
        // Installed but not enabled: the page shows the enable step.
        assertEquals("Enable", ((android.widget.TextView) page().getView().findViewById(R.id.enable_button)).getText());
        StartExample.setImeState(true, false);
        controller.pause().resume();
        // page() is looked up afresh below, since the fragment shown may have changed across the
        // resume.
        StartExample.settle();
        ((ThemeFragment) page()).applyText.performClick();
        StartExample.frames(40);
        // Enabled but not the default input method: the same step now reads Switch.
        assertEquals("Switch", ((android.widget.TextView) page().getView().findViewById(R.id.enable_button)).getText());
    }

    @Test
    public void shareOpensAChooserWithTheShareText() throws Exception {
        ThemeFragment page = startApplyPage("installed");
        page.headerView.findViewById(R.id.share_map).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // createChooser puts the title in EXTRA_TITLE and the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theEntryButtonShowsWhileTheKeyboardIsInstalledAndOpensIt() throws Exception {
        ThemeFragment page = startApplyPage("installed");
        View button = page.headerView.findViewById(R.id.local_list_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Clicking starts the keyboard's launcher activity that installPackage added.
        assertEquals(KEYBOARD, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void callbacksQueuedBeforeTheBindAreHandedOverOnceConnected() throws Exception {
        final List<IShareCallback> added = new ArrayList<>();
        final List<String> notified = new ArrayList<>();
        // Records what the connector hands the service instead of acting on it.
        IKeyboardThemeService.Stub recorder = new IKeyboardThemeService.Stub() {
            @Override
            public void addCallback(IShareCallback cb) {
                added.add(cb);
            }

            @Override
            public void notifyPackage(String pkg) {
                notified.add(pkg);
            }
        };
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.cyrilor.funnykeyboard.action.BIND_SERVICE").setPackage(KEYBOARD),
                new ComponentName(KEYBOARD, KEYBOARD + ".ThemeService"), recorder);
        KeyboardServiceConnector connector = KeyboardServiceConnector.getInstance(app());
        ShareCallback first = new NoOpCallback();
        ShareCallback second = new NoOpCallback();
        connector.addCallback(first);
        connector.addCallback(second);
        // Before the bind completes on the main looper, both callbacks wait in the connector.
        assertEquals(0, added.size());
        StartExample.frames(40);
        assertEquals(2, added.size());
        // Once connected, both queued callbacks reach the service together, with one notifyPackage
        // call.
        assertEquals(1, notified.size());
        ShareCallback third = new NoOpCallback();
        connector.addCallback(third);
        assertEquals(3, added.size());
        assertEquals(third, added.get(2));
        // A callback added after the connection goes straight through, with another notifyPackage
        // call.
        assertEquals(2, notified.size());
    }

    /**
     * Ignores both results; the test only counts and compares handovers.
     */
    static class NoOpCallback extends ShareCallback {
        @Override
        public void onResult(int error, String msg) {
        }

        @Override
        public void onError(int error, String msg) {
        }
    }
}
