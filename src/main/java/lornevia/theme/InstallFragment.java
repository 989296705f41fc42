/*
 * Builds the install page from resource strings and sends the user to the keyboard's store page,
 * saving the click time and reporting a promotion click first. An install-page ad controller is
 * created and loaded with the fragment, offered on resume only after a pause has set the left
 * flag, and destroyed with the fragment. The update variant differs only in its title.
 */
package lornevia.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyrilor.funnykeyboard.theme.R;

/**
 * Asks the user to install the keyboard, or to update it (newUpdateInstance). Coming back to the
 * page after leaving it is a moment for the install-page ad.
 */
public class InstallFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEYBOARD = "com.cyrilor.funnykeyboard";
    private static final String SOURCE = "guide_install";

    private InstallPageAdController adController;
    /**
     * False on the first resume, so the ad is not offered when the page first appears; any pause
     * sets it for good.
     */
    private boolean left = false;

    public static InstallFragment newInstance() {
        return new InstallFragment();
    }

    public static InstallFragment newUpdateInstance() {
        InstallFragment fragment = new InstallFragment();
        Bundle args = new Bundle();
        args.putBoolean("update", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Loading starts as soon as the fragment is created, ahead of the first return to the page
        // that could show the ad.
        adController = new InstallPageAdController(l(), AdPlacementConfig.amisPidMain, 1);
        adController.load();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install, container, false);
        // Null arguments, as from newInstance, mean the install variant.
        boolean update = getArguments() != null && getArguments().getBoolean("update");
        ((TextView) view.findViewById(R.id.install_title)).setText(update ? a(R.string.update_page_title) : ResourceStrings.titleLabel);
        ((TextView) view.findViewById(R.id.install_subtitle)).setText(ResourceStrings.subtitleLabel);
        ((TextView) view.findViewById(R.id.install_footer)).setText(ResourceStrings.footerLabel);
        Button button = view.findViewById(R.id.install_button);
        button.setText(ResourceStrings.buttonLabel);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The click is saved and reported before the store page opens, so both are recorded even
        // if starting the store fails.
        ThemePrefs.saveClickTime(KEYBOARD);
        PromotionStats.reportClick(l(), KEYBOARD, ResourceStrings.secondaryPid, SOURCE);
        AppUtils.openInstallPage(l(), KEYBOARD, SOURCE);
    }

    @Override
    public void w() {
        super.w();
        if (left) {
            adController.showIfReady();
        }
    }

    @Override
    public void x() {
        super.x();
        // Set on every pause, so every later resume offers the ad, not only the first return.
        left = true;
    }

    @Override
    public void y() {
        super.y();
        // Releases the controller created in the create hook; the fragment does not use it after
        // this.
        adController.destroy();
    }
}
