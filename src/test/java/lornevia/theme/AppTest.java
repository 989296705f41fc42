/*
 * Base for the app tests, holding the running theme server and activity controller and passing the
 * host steps through to StartExample. A test typically starts the server, sets the keyboard state,
 * pushes cloud config and then launches; the @After method stops the server and clears statics.
 * Results come back through stats(), the StatsReporter lines Robolectric's ShadowLog captured.
 */
package lornevia.theme;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;


/**
 * Runs the app from its start, hosted by StartExample's host part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String KEYBOARD = StartExample.KEYBOARD;
    /**
     * Tests change this by replacing exact substrings, so any change to its spacing or values can
     * turn those replace calls into silent no-ops.
     */
    static final String CLOUD = "{\"ad_enabled\":true,"
            + "\"install_app_ad\":{\"groups\":[0,1],\"protect_time\":0,\"show_limit\":3},"
            + "\"install_page_ad\":{\"groups\":[0,1],\"protect_time\":0,\"show_limit\":3},"
            + "\"third_party_ad\":{\"groups\":[0,1],\"protect_time\":0},\"recall_dialog\":true,"
            + "\"recall_notification\":{\"enabled\":true,\"interval_hours\":6,\"max_show_count\":2}}";
    ThemeServerStandIn server;
    ActivityController<MainActivity> controller;

    @After
    public void resetStatics() throws Exception {
        // Null when the test never started a server.
        if (server != null) {
            server.stop();
        }
        StartExample.resetStatics();
    }

    Application app() {
        return StartExample.app();
    }

    /**
     * Writes cloud data as the cloud-config client would.
     */
    void pushCloudConfig(String json) {
        // commit() writes synchronously, so the value is stored before frames(40) lets the main
        // looper react to it.
        app().getSharedPreferences("data_pipe", Context.MODE_PRIVATE).edit().putString("cloud_config", json).commit();
        StartExample.frames(40);
    }

    static AdData ad(int channel, int showType, String title) {
        // The headline is title and the body is title plus " body", so ad(5, 0, "a") has body "a
        // body".
        return new AdData(channel, 0, showType, "dap", title, title + " body", "", "", "Get it");
    }

    /**
     * The stats lines logged so far, oldest first.
     */
    static List<String> stats() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("stats")) {
            // Each message as StatsReporter.log wrote it, such as "failure [tlac, tlsf4]".
            lines.add(item.msg);
        }
        return lines;
    }

    static String lastStats() {
        List<String> lines = stats();
        // Throws IndexOutOfBoundsException when nothing has been logged.
        return lines.get(lines.size() - 1);
    }

    void startServer() throws Exception {
        server = StartExample.startThemeServer();
    }

    MainActivity launch() throws Exception {
        controller = StartExample.launch();
        return controller.get();
    }

    BaseFragment page() {
        // Looked up on each call, so after the page has been replaced it returns the new fragment.
        return (BaseFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * A finger drag from fromY to toY, in pixels of the view.
     */
    static void drag(View view, float fromY, float toY) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves once to toY and lifts there; events fall at now, now + 100 and now +
        // 200 ms.
        float[] ys = {fromY, toY, toY};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 100, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
