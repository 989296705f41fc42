/*
 * Package helpers that check whether an app is present, launch it and open its store page.
 */
package lornevia.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks for no extra info; a missing package throws, which maps to false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity, if it has one.
     */
    public static void open(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK is needed because the context may be the Application, which cannot start
            // activities without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the store page of pkg; the referrer names the source of the click.
     */
    public static void openInstallPage(Context context, String pkg, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg + "&referrer=utm_source%3D" + source));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
