/*
 * Looks up the system notification service once per wrapper and posts through it. Posting again
 * with the same id replaces the earlier notification.
 */
package lornevia.theme;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerWrapper {

    private final NotificationManager manager;

    /**
     * Private, so instances are created only through from.
     */
    private NotificationManagerWrapper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerWrapper from(Context context) {
        return new NotificationManagerWrapper(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
