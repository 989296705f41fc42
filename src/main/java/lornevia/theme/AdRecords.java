/*
 * Stores ad bookkeeping in the shared ThemePrefs preferences under fixed keys. Each setter writes
 * asynchronously with apply.
 */
package lornevia.theme;

import android.content.Context;

/**
 * What the ad controllers remember: the first start time and how often each ad was shown.
 */
public class AdRecords {

    /**
     * 0 while the install is organic, 1 once an install referrer cleared the flag.
     */
    public static int getUserGroup(Context context) {
        // A missing key counts as organic, so a fresh install is in group 0.
        return ThemePrefs.prefs().getBoolean(ThemePrefs.KEY_ORGANIC, true) ? 0 : 1;
    }

    public static long getStartTime() {
        // 0 means no start time is stored yet; ThemeApplication relies on that to write the time
        // only once.
        return ThemePrefs.prefs().getLong("start_time", 0);
    }

    public static void setStartTime(long time) {
        ThemePrefs.prefs().edit().putLong("start_time", time).apply();
    }

    public static int getInstallAppShowCount() {
        return ThemePrefs.prefs().getInt("install_app_show_count", 0);
    }

    public static void setInstallAppShowCount(int count) {
        // Stores the given count as it is; incrementing it is up to the caller.
        ThemePrefs.prefs().edit().putInt("install_app_show_count", count).apply();
    }

    public static int getInstallPageShowCount() {
        return ThemePrefs.prefs().getInt("install_page_show_count", 0);
    }

    public static void setInstallPageShowCount(int count) {
        ThemePrefs.prefs().edit().putInt("install_page_show_count", count).apply();
    }
}
