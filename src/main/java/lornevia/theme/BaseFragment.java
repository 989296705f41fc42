/*
 * Each Android callback calls super first and then its hook, so the hooks run after the
 * framework's own work. onCreateView returns whatever the view hook builds, which is null by
 * default. The class also offers short helpers for the context, the activity and strings, plus a
 * main-looper handler for posting work.
 */
package lornevia.theme;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page base: the lifecycle callbacks are forwarded to the lettered methods, which subclasses
 * override.
 */
public class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread created the
     * fragment.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the hook returns null, the fragment has no view and the framework does not call
        // onViewCreated.
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        w();
    }

    @Override
    public void onPause() {
        super.onPause();
        x();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        y();
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void w() {
    }

    public void x() {
    }

    public void y() {
    }

    public Context l() {
        return getContext();
    }

    public kz m() {
        // The cast throws ClassCastException if the host activity is of another type; it returns
        // null while the fragment is detached.
        return (kz) getActivity();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void runOnUiThread(Runnable runnable) {
        // Unlike Activity.runOnUiThread, this always posts, even on the main thread, so the
        // runnable runs later and never inline.
        handler.post(runnable);
    }
}
