/*
 * Decides when to prompt the user to install the main package, either as an in-app dialog or as a
 * system notification. Each instance is tied to a host activity. It registers a receiver for
 * close-system-dialogs broadcasts on creation, which unregisterReceiver must undo.
 * showRecallDialog adds the dialog fragment at most once per instance, because shouldShowRecall
 * checks the recallShown flag. The static path posts a notification only when the package is
 * missing and the cloud config allows it by interval, count and click state, and it records each
 * such show.
 */
package lornevia.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.ThemeApplication;

import java.util.List;

/**
 * 回流策略控制器，用于决定何时展示回流策略
 */
public class RecallStrategyController {

    private final CloseSystemDialogsReceiver receiver;
    private BaseActivity host;
    /**
     * Set once the dialog has been added; it belongs to this instance, so a new controller can
     * show the dialog again.
     */
    private boolean recallShown = false;

    public RecallStrategyController(BaseActivity host) {
        this.host = host;
        receiver = new CloseSystemDialogsReceiver(this);
        host.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregisterReceiver() {
        if (host != null) {
            host.unregisterReceiver(receiver);
        }
    }

    /**
     * True only when the main package is missing, this controller has not shown the dialog yet and
     * the cloud config enables the dialog.
     */
    public boolean shouldShowRecall(Context context) {
        // 主包安装检测
        if (isPackageInstalled(context, "com.cyrilor.funnykeyboard")) {
            DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "主包已安装");

        }
        return !isPackageInstalled(context, "com.cyrilor.funnykeyboard")
                && !recallShown && AdCloudConfig.isRecallDialogEnabled();
    }

    public void showRecallDialog() {
        DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "展示回流策略对话框");

        // commit() schedules the transaction rather than running it at once.
        host.getSupportFragmentManager().beginTransaction().add(RecallDialogFragment.newInstance(), RecallDialogFragment.class.getSimpleName()).commit();
        recallShown = true;
    }

    // 判断主包 com.cyrilor.funnykeyboard 是否已安装，未安装则展示通知条
    public static void showRecallIfMainAppMissing() {
        Context context = ThemeApplication.getInstance().getApplicationContext();
        if (!isPackageInstalled(context, "com.cyrilor.funnykeyboard")) {
            DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "展示回流策略通知栏");

            // With forceShow false, every cloud limit applies and the show is recorded.
            showNotification(context, false);
        } else {
            DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "主包已安装");

        }
    }

    private static void showNotification(Context context, boolean forceShow) {
        // 检测数据通道开关是否开启
        if (!forceShow) {
            RecallNotificationConfig config = AdCloudConfig.getRecallNotificationConfig();
            // A missing config counts as disabled.
            if (config == null || !config.enabled) {
                DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "数据通道开关关掉");
                return;
            }

            // 检查间隔小时数是否已经满足
            long timeSinceLastShowed = System.currentTimeMillis() - RecallRecords.getLastShowTime();
            // intervalHours is converted to milliseconds. With 24 hours, a notification shown
            // 86400000 ms ago or less blocks a new one.
            if (timeSinceLastShowed <= config.intervalHours * 3600000L) {
                DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "时间间隔不满足");
                return;
            }

            // 检查展示次数是否已经满足
            int showCount = RecallRecords.getShowCount();
            // With maxShowCount 3, counts 0, 1 and 2 pass, and the fourth attempt stops here.
            if (showCount >= config.maxShowCount) {
                DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "展示次数不满足");
                return;
            }

            // 用户点击过一次通知栏后，不再展示
            if (RecallRecords.isNotificationClicked()) {
                DebugLog.logWithTag(RecallStrategyController.class.getSimpleName(), "已经点击过通知栏");

                return;
            }
        }

        String CHANNEL_ID = "RECALL_NOTIFICATION";// The id of the channel.
        // Notification channels exist only from API 26; earlier versions skip creating the
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "ios11";
            String description = "ios11";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(
                    NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        // 绑定 PendingIntent
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and delivers the
        // intent to it instead of stacking a new one. The extra marks the launch as coming from
        // this notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_from_recall_notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 创建一个 Notification
        NotificationBuilder notificationBuilder = new NotificationBuilder(context,CHANNEL_ID)
                .setSmallIcon(R.drawable.recall_notification_icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.recall_notification_icon_large))
                .setContentTitle(context.getString(R.string.recall_notification_title))
                .setContentText(context.getString(R.string.recall_notification_content))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // 使用 NotificationManager 进行推送
        NotificationManagerWrapper.from(context).notify(CHANNEL_ID.hashCode(), notificationBuilder.build());

        StatsReporter.reportAction("show", "recall_notification");
        StatsReporter.reportSource(4);

        // 如果是通过内置数据通道展示的，记录推送展示时间和次数
        if (!forceShow) {
            // Only the config-gated path updates the time and the count, so forced shows never
            // count toward the interval or the limit.
            RecallRecords.setLastShowTime(System.currentTimeMillis());
            RecallRecords.setShowCount(RecallRecords.getShowCount() + 1);
        }
    }

    /**
     * Scans every installed package and compares names ignoring case; returns false when none
     * match.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        List<PackageInfo> installedPackages = context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equalsIgnoreCase(packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }
}
