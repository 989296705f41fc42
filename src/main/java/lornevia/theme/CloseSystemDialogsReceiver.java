/*
 * Forwards each broadcast it receives to the recall controller, which decides whether to show its
 * dialog. The receiver holds the controller strongly and does not read the intent.
 */
package lornevia.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key closes the system dialogs: the moment to offer the recall dialog.
 */
public class CloseSystemDialogsReceiver extends BroadcastReceiver {

    private final RecallStrategyController controller;

    public CloseSystemDialogsReceiver(RecallStrategyController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (controller.shouldShowRecall(context)) {
            controller.showRecallDialog();
        }
    }
}
