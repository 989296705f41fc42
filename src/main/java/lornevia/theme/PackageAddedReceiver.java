/*
 * Listens for package-added broadcasts. When the added package is the keyboard app, it asks the
 * activity's install checker to recompute the install page. The fragment that getInstallPage
 * returns is not used here.
 */
package lornevia.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrilor.funnykeyboard.theme.MainActivity;

public class PackageAddedReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public PackageAddedReceiver(MainActivity activity) {
        this.activity = activity;

        DebugLog.logWithTag(InstallFragment.class.getName(), " start receive app install broadcast");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logWithTag(InstallFragment.class.getName(), " received app install broadcast");

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // For package broadcasts the data URI's scheme-specific part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if ("com.cyrilor.funnykeyboard".equals(packageName)) {
                MainActivity.getInstallChecker(activity).getInstallPage();
            }
        }
    }
}
