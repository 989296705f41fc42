package lornevia.theme;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app from its start, hosted by StartExample's host part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String KEYBOARD = StartExample.KEYBOARD;
    ThemeServerStandIn server;
    ActivityController<MainActivity> controller;

    @After
    public void resetStatics() throws Exception {
        if (server != null) {
            server.stop();
        }
        StartExample.resetStatics();
    }

    Application app() {
        return StartExample.app();
    }

    void startServer() throws Exception {
        server = StartExample.startThemeServer();
    }

    MainActivity launch() throws Exception {
        controller = StartExample.launch();
        return controller.get();
    }

    BaseFragment page() {
        return (BaseFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * A finger drag from fromY to toY, in pixels of the view.
     */
    static void drag(View view, float fromY, float toY) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, toY, toY};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 100, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
