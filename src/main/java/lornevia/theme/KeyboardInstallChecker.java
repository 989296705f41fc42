/*
 * Decides which onboarding or theme fragment to show, based on the keyboard app's state.
 * getInstallPage derives that state from the input method status, and refreshInstallPage derives
 * it from whether the package is installed. Both end in buildInstallPage, which first switches the
 * state to UPDATE when the installed keyboard's version code is below the manifest's
 * min_support_version, then maps the state to a fragment. installState persists between calls and
 * is overwritten only along these paths.
 */
package lornevia.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class KeyboardInstallChecker {

    private final BaseActivity context;
    private InstallState installState;

    public KeyboardInstallChecker(BaseActivity context) {
        this.context = context;
    }

    public BaseFragment getInstallPage() {
        return getInstallPage(false);
    }

    /**
     * switchGuide only matters in NOT_SWITCH, where it selects the switch-guide page instead of the
     * switch page.
     */
    public BaseFragment getInstallPage(boolean switchGuide) {
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // State code 0 maps to NOT_ENABLE, 1 maps to NOT_SWITCH, and any other value maps to
        // READY.
        int imeState = ImeHelper.getImeState(context, imeManager);
        if (imeState == 0) {
            installState = InstallState.NOT_ENABLE;
        } else if (imeState == 1) {
            installState = InstallState.NOT_SWITCH;
        } else {
            installState = InstallState.READY;
        }
        return buildInstallPage(switchGuide);
    }

    public BaseFragment refreshInstallPage() {
        // Checks installation only, so an installed keyboard is treated as READY here even if it
        // is not enabled or selected.
        if (isKeyboardInstalled(context)) {
            installState = InstallState.READY;

        } else {
            installState = InstallState.NOT_INSTALLED;
        }
        onInstallStateChanged();
        return buildInstallPage(false);
    }

    // Switches to UPDATE when the installed keyboard is older than the version required in the manifest meta-data.
    private void checkUpdateRequired() {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Bundle.getInt returns 0 for a missing key, and 0 never exceeds a positive
                // version code, so no UPDATE is forced in that case.
                int minVersion = appInfo.metaData.getInt("min_support_version");
                // If the keyboard package cannot be found, NameNotFoundException is caught below
                // and the state is left as it was.
                PackageInfo keyboardInfo = context.getPackageManager().getPackageInfo("com.cyrilor.funnykeyboard", PackageManager.GET_UNINSTALLED_PACKAGES);
                if (minVersion > keyboardInfo.versionCode) {
                    installState = InstallState.UPDATE;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onInstallStateChanged() {
    }

    private BaseFragment buildInstallPage(boolean switchGuide) {
        BaseFragment ret = null;
        // Runs on every build, so UPDATE overrides whatever state was just set whenever the
        // version check triggers.
        checkUpdateRequired();
        if (installState == InstallState.NOT_INSTALLED) {
            ret = InstallFragment.newInstance();
        } else if (installState == InstallState.READY) {
            ret = ThemeFragment.newInstance();
        } else if (installState == InstallState.NOT_ENABLE) {
            ret = EnableFragment.newInstance();
        } else if (installState == InstallState.NOT_SWITCH) {
            ret = switchGuide ? EnableFragment.newSwitchGuideInstance() : EnableFragment.newSwitchInstance();
        } else if (installState == InstallState.UPDATE) {
            ret = InstallFragment.newUpdateInstance();
        }
        return ret;
    }

    public boolean isKeyboardInstalled(Context context) {
        // Scans the full installed-package list by name, using the context parameter rather than
        // the stored activity.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean installed = false;
        for (PackageInfo packageInfo : packages) {
            if ("com.cyrilor.funnykeyboard".equals(packageInfo.packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

}
