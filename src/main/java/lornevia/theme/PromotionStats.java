/*
 * Each report maps to one fixed event name, promotion_show, promotion_click or promotion_install,
 * which is passed to StatsReporter.log with the package, pid and source.
 */
package lornevia.theme;

import android.content.Context;

/**
 * Promotion stats for the packages this app advertises, logged like StatsReporter's.
 */
public class PromotionStats {

    public static void reportShow(Context context, String pkg, int pid, String source) {
        StatsReporter.log("promotion_show", pkg, pid, source);
    }

    public static void reportClick(Context context, String pkg, int pid, String source) {
        StatsReporter.log("promotion_click", pkg, pid, source);
    }

    public static void reportInstall(Context context, String pkg, int pid, String source) {
        StatsReporter.log("promotion_install", pkg, pid, source);
    }
}
