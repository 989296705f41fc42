/*
 * Holds install-page labels, share and cancel texts, and three pid constants, all filled once in
 * the static initializer from either a prod set or a non-prod set. isProd compares two equal
 * literals, so it is always true and the prod branch is the one that runs. Every value goes
 * through ThemeApplication.getInstance(), so the application must exist before this class is first
 * loaded. That includes loading triggered through AdPlacementConfig, which reads isProd.
 */
package lornevia.theme;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.ThemeApplication;

public class ResourceStrings {

    public static boolean isProd = "prod".equals("prod");

    public static String titleLabel;
    public static String subtitleLabel;
    public static String buttonLabel;
    public static String footerLabel;
    public static String shareLabel;

    public static int primaryPid;
    public static int secondaryPid;
    public static int tertiaryPid;

    public static String cancelLabel;

    public static String extraLabelOne;
    public static String extraLabelTwo;
    public static String extraLabelThree;
    public static String extraLabelFour;

    static {
        // Both branches assign the same fields; only the resource ids and pid numbers differ, so
        // every field is set whichever branch runs.
        if (isProd) {
            titleLabel = ThemeApplication.getInstance().getString(R.string.install_page_title_4);
            subtitleLabel = ThemeApplication.getInstance().getString(R.string.install_page_subtitle_2);
            buttonLabel = ThemeApplication.getInstance().getString(R.string.install_btn_label);
            footerLabel = ThemeApplication.getInstance().getString(R.string.both_page_footer_2);
            shareLabel = ThemeApplication.getInstance().getString(R.string.package_share_title_3);


            // The pids here are literal constants, unlike AdPlacementConfig, which parses its pids
            // from string resources.
            primaryPid = 156953;
            secondaryPid = 156954;
            tertiaryPid = 159828;

            cancelLabel = ThemeApplication.getInstance().getString(R.string.cancel_title_1);

            extraLabelOne = getStringRes(R.string.install_page_extra_1);
            extraLabelTwo = getStringRes(R.string.install_page_extra_2);
            extraLabelThree = getStringRes(R.string.package_page_extra_1);
            extraLabelFour = getStringRes(R.string.package_page_extra_2);
        } else {
            titleLabel = ThemeApplication.getInstance().getApplicationContext().getString(R.string.install_page_title_3);
            subtitleLabel = ThemeApplication.getInstance().getString(R.string.install_page_subtitle_1);
            buttonLabel = ThemeApplication.getInstance().getString(R.string.install_btn_label_1);
            footerLabel = ThemeApplication.getInstance().getString(R.string.both_page_footer_1);
            shareLabel = ThemeApplication.getInstance().getString(R.string.package_share_title_2);

            primaryPid = 155404;
            secondaryPid = 155402;
            tertiaryPid = 155598;

            cancelLabel = ThemeApplication.getInstance().getString(R.string.cancel_title);

            extraLabelOne = getStringRes(R.string.install_page_extra_none);
            extraLabelTwo = getStringRes(R.string.install_page_extra_charge);
            extraLabelThree = getStringRes(R.string.package_page_extra_none);
            extraLabelFour = getStringRes(R.string.package_page_extra_charge);
        }
    }

    /**
     * Shared helper for the four extra labels; it resolves strings through the application
     * context.
     */
    private static String getStringRes(int res) {
        return ThemeApplication.getInstance().getApplicationContext().getString(res);
    }
}
