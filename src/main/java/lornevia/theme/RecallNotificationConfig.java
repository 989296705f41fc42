/*
 * A plain holder that AdCloudConfig fills from the recall_notification section; its fields default
 * to false and 0.
 */
package lornevia.theme;

public class RecallNotificationConfig {

    public boolean enabled;
    public int intervalHours;
    public int maxShowCount;
}
