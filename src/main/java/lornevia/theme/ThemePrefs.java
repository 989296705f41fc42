/*
 * Reads and writes the private theme_prefs preferences through prefs(), which RecallRecords also
 * uses, so both classes share one file. Setters use apply(). Getters fall back to null for the
 * cached themes and to 0 for click times never saved.
 */
package lornevia.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrilor.funnykeyboard.theme.ThemeApplication;

/**
 * The app's own settings: the cached first page, the organic flag, the referrer and click times.
 */
public class ThemePrefs {

    static final String KEY_ORGANIC = "organic";

    static SharedPreferences prefs() {
        return ThemeApplication.getInstance().getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
    }

    public static String getCachedThemes() {
        return prefs().getString("cached_themes", null);
    }

    public static void saveCachedThemes(String json) {
        prefs().edit().putString("cached_themes", json).apply();
    }

    public static void setOrganic(Context context, boolean organic) {
        prefs().edit().putBoolean(KEY_ORGANIC, organic).apply();
    }

    public static void saveReferrer(String referrer) {
        prefs().edit().putString("referrer", referrer).apply();
    }

    public static void saveClickTime(String pkg) {
        // Each package gets its own key, click_time_ plus the package name, holding the current
        // wall-clock time in milliseconds.
        prefs().edit().putLong("click_time_" + pkg, System.currentTimeMillis()).apply();
    }

    public static Long getClickTime(String pkg) {
        return prefs().getLong("click_time_" + pkg, 0);
    }

    public static void saveRecallPackage(String pkg) {
        // A separate prefix, so a recall click never overwrites the plain click time of the same
        // package.
        prefs().edit().putLong("recall_click_time_" + pkg, System.currentTimeMillis()).apply();
    }

    public static Long getRecallClickTime(String pkg) {
        return prefs().getLong("recall_click_time_" + pkg, 0);
    }
}
