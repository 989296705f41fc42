/*
 * Stores the recall notification's last show time, show count and clicked flag in the same
 * preferences file ThemePrefs uses. Unwritten values read as 0 or false. Setters use apply(), so a
 * read right after a set already sees the new value while the disk write finishes later.
 */
package lornevia.theme;

/**
 * What the recall notification remembers: when it last showed, how often, and whether it was
 * tapped.
 */
public class RecallRecords {

    public static long getLastShowTime() {
        return ThemePrefs.prefs().getLong("recall_last_show_time", 0);
    }

    public static void setLastShowTime(long time) {
        ThemePrefs.prefs().edit().putLong("recall_last_show_time", time).apply();
    }

    public static int getShowCount() {
        return ThemePrefs.prefs().getInt("recall_show_count", 0);
    }

    public static void setShowCount(int count) {
        ThemePrefs.prefs().edit().putInt("recall_show_count", count).apply();
    }

    public static boolean isNotificationClicked() {
        return ThemePrefs.prefs().getBoolean("recall_notification_clicked", false);
    }

    public static void setNotificationClicked(boolean clicked) {
        ThemePrefs.prefs().edit().putBoolean("recall_notification_clicked", clicked).apply();
    }
}
