/*
 * Dialog that promotes installing the keyboard package. When w() runs, it calls b() if that
 * package is already installed and otherwise reports an install-page show. The view it builds has
 * a close control that calls b() and a positive button that records the click. If a Context is
 * available, the button also saves the package to ThemePrefs and opens its install page. Either
 * way it then reports the install click. Building the view also sizes the window and reports a
 * show event.
 */
package lornevia.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dl.shell.common.ShimmerFrameLayout;
import com.cyrilor.funnykeyboard.theme.R;

public class RecallDialogFragment
        extends ku
{
    /**
     * An empty argument bundle is handed to the new fragment through g().
     */
    public static RecallDialogFragment newInstance()
    {
        Bundle bundle = new Bundle();
        RecallDialogFragment fragment = new RecallDialogFragment();
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void w()
    {
        super.w();
        if (AppUtils.isInstalled(l(), "com.cyrilor.funnykeyboard")) {
            b();
        } else {
            showInstallPrompt();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Window features must be requested before the content is set.
        c().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated without attaching it to the container, because the method returns
        // it.
        View view = inflater.inflate(R.layout.fragment_recall_dialog_layout, container, false);
        view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                b();
            }
        });
        view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StatsReporter.reportClick(l(), "click", "RecallDialogFragment");
                // Saving the package and opening the install page both need a Context from l(),
                // but the click is reported through onInstallClicked either way.
                if (l() != null)
                {
                    ThemePrefs.saveRecallPackage("com.cyrilor.funnykeyboard");
                    AppUtils.openInstallPage(l(), "com.cyrilor.funnykeyboard", "recall_dialog");
                }
                onInstallClicked();
            }
        });
        ((ShimmerFrameLayout) view.findViewById(R.id.shimmerView)).setAutoStart(true);
        Window window = c().getWindow();
        if (window != null)
        {
            window.setBackgroundDrawableResource(R.color.transparent_black_background);
            // The decor padding is set to zero so the width set below is not reduced by default
            // window insets.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is the screen width minus 38 dp on each side; for example, a 1080 px
            // screen at 3x density gives 1080 - 114 * 2 = 852 px.
            attributes.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(38) * 2);
            window.setAttributes(attributes);
        }
        StatsReporter.reportAction("show", "RecallDialogFragment");
        return view;
    }

    private void showInstallPrompt()
    {
        StatsReporter.reportAction("install_page", "recall_dialog");
        PromotionStats.reportShow(l(), "com.cyrilor.funnykeyboard", ResourceStrings.tertiaryPid, "recall_install");
    }

    /**
     * Reports the click to both stat channels, using the same recall_install tag that
     * showInstallPrompt uses for its show report.
     */
    final void onInstallClicked()
    {
        StatsReporter.reportClick(l(), "install_page", "recall_install_btn");
        PromotionStats.reportClick(l(), "com.cyrilor.funnykeyboard", ResourceStrings.tertiaryPid, "recall_install");
    }
}
