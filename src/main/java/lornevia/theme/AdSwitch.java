/*
 * Reads the top-level ad_enabled flag from the cloud config. It stays false until a config with
 * the flag set is loaded.
 */
package lornevia.theme;

import android.content.Context;

public class AdSwitch {

    /**
     * The cloud's global ad switch.
     */
    public static boolean isAdEnabled(Context context) {
        return AdCloudConfig.config.optBoolean("ad_enabled");
    }
}
