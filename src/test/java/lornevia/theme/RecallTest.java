/*
 * Robolectric tests of the recall features that cloud config turns on: a dialog raised by the home
 * key and a notification posted when config arrives, limited by a show count and a minimum
 * interval. The helpers read every posted notification from the shadow NotificationManager, find
 * the dialog fragment by its tag, and stand in for the home key with the broadcast it triggers.
 * Each test pushes config with pushCloudConfig, drives MainActivity through controller and
 * launch(), then asserts on AdCloudConfig, AdSwitch, ThemePrefs and RecallRecords.
 */
package lornevia.theme;

import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;
import com.cyrilor.funnykeyboard.theme.ThemeApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecallTest extends AppTest {

    /**
     * An app whose cloud data was stored by an earlier run.
     */
    public static class StoredCloudDataApp extends ThemeApplication {
        @Override
        public void onCreate() {
            // The value is written with commit before super.onCreate, so it is already in the
            // preferences when the application's own start-up reads them; writing it later would
            // exercise live delivery instead of loading at start.
            getSharedPreferences("data_pipe", MODE_PRIVATE).edit().putString("cloud_config", CLOUD).commit();
            super.onCreate();
        }
    }

    List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns every notification posted so far, so a size of 1 means exactly one
        // post across all earlier pushes in the test.
        return shadowOf(manager).getAllNotifications();
    }

    DialogFragment recallDialog() {
        // Gives null when no fragment with that tag is attached, which the tests read as "the
        // dialog is gone".
        return (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("RecallDialogFragment");
    }

    void pressHome() {
        // Pressing home makes the system send ACTION_CLOSE_SYSTEM_DIALOGS. The 40 frames let the
        // receiver and the dialog's fragment transaction run before the caller looks for the
        // dialog.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        StartExample.frames(40);
    }

    @Test
    @Config(application = StoredCloudDataApp.class)
    public void cloudDataStoredBeforeTheStartIsLoadedAtTheStart() {
        // The expected values come from CLOUD as stored by StoredCloudDataApp, so they prove it
        // was parsed at start and not on a later push.
        assertTrue(AdCloudConfig.isRecallDialogEnabled());
        assertEquals(2, AdCloudConfig.getRecallNotificationConfig().maxShowCount);
    }

    @Test
    public void cloudDataWrittenWhileTheAppRunsIsDelivered() {
        // Before any push, ads are off and there is no recall config. The same CLOUD text then
        // switches ads on and sets the install page limit to 3.
        assertFalse(AdSwitch.isAdEnabled(app()));
        assertNull(AdCloudConfig.getRecallNotificationConfig());
        pushCloudConfig(CLOUD);
        assertTrue(AdSwitch.isAdEnabled(app()));
        assertTrue(AdCloudConfig.isInstallAppAdEnabled(0));
        assertEquals(3, AdCloudConfig.getInstallPageShowLimit());
    }

    @Test
    public void theHomeKeyShowsTheRecallDialogOncePerMainActivity() throws Exception {
        pushCloudConfig(CLOUD);
        launch();
        pressHome();
        DialogFragment dialog = recallDialog();
        assertTrue(dialog.getDialog().isShowing());
        // After close, a second home press in the same activity must show nothing, which is the
        // "once per MainActivity" rule.
        dialog.getDialog().findViewById(R.id.close_view).performClick();
        StartExample.frames(40);
        assertNull(recallDialog());
        pressHome();
        assertNull(recallDialog());

        // Destroying the activity and launching a new one resets that limit, so the next home
        // press shows the dialog again.
        controller.pause().stop().destroy();
        launch();
        pressHome();
        recallDialog().getDialog().findViewById(R.id.positive_button).performClick();
        assertTrue(ThemePrefs.getRecallClickTime(KEYBOARD) > 0);
        // The referrer value is URL-encoded, so '=' appears as %3D.
        assertEquals("market://details?id=com.cyrilor.funnykeyboard&referrer=utm_source%3Drecall_dialog",
                shadowOf(app()).getNextStartedActivity().getDataString());
        StartExample.installKeyboard(10);
        // After the keyboard is installed at version 10, resuming must leave no dialog attached.
        controller.pause().resume();
        StartExample.frames(40);
        assertNull(recallDialog());
    }

    @Test
    public void theRecallNotificationOpensMainActivityAndThenStops() throws Exception {
        pushCloudConfig(CLOUD);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals(app().getString(R.string.recall_notification_title), shadowOf(notification).getContentTitle());
        assertEquals(app().getString(R.string.recall_notification_content), shadowOf(notification).getContentText());
        // The intent saved in the PendingIntent is what a tap would start; building MainActivity
        // with it stands in for the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertTrue(RecallRecords.isNotificationClicked());
        // Clearing the time and count leaves the clicked flag as the only gate. The trailing space
        // makes the pushed text differ from the previous push, yet the count must stay 0.
        RecallRecords.setLastShowTime(0);
        RecallRecords.setShowCount(0);
        pushCloudConfig(CLOUD + " ");
        assertEquals(0, RecallRecords.getShowCount());
    }

    @Test
    public void theRecallNotificationKeepsToItsGates() {
        // String.replace changes every occurrence, so every block of CLOUD that starts as enabled
        // is turned off.
        String off = CLOUD.replace("{\"enabled\":true", "{\"enabled\":false");
        pushCloudConfig(off);
        assertEquals(0, RecallRecords.getShowCount());
        pushCloudConfig(CLOUD);
        assertEquals(1, RecallRecords.getShowCount());
        // A show 5 hours ago blocks a new one (count stays 1), but one 7 hours ago does not (count
        // becomes 2), so the minimum gap lies between 5 and 7 hours.
        RecallRecords.setLastShowTime(System.currentTimeMillis() - 5 * 3600000L);
        pushCloudConfig(CLOUD + " ");
        assertEquals(1, RecallRecords.getShowCount());
        RecallRecords.setLastShowTime(System.currentTimeMillis() - 7 * 3600000L);
        pushCloudConfig(CLOUD);
        assertEquals(2, RecallRecords.getShowCount());
        // A last show time of 0 passes the interval gate, but the count stays at 2, the
        // maxShowCount that CLOUD carries.
        RecallRecords.setLastShowTime(0);
        pushCloudConfig(CLOUD + " ");
        assertEquals(2, RecallRecords.getShowCount());
    }
}
