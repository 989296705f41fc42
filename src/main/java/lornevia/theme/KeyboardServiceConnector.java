package lornevia.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binds to the keyboard app's service and hands it the pending callbacks.
 */

public class KeyboardServiceConnector {

    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile KeyboardServiceConnector instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean isBound = false;
    private volatile boolean pendingBind = false;
    private final Context appContext;
    private final KeyboardServiceConnection serviceConnection;
    IKeyboardThemeService remoteService;
    List<ShareCallback> pendingCallbacks = Collections.synchronizedList(new ArrayList<ShareCallback>(4));

    private KeyboardServiceConnector(Context appContext) {
        this.appContext = appContext;
        serviceConnection = new KeyboardServiceConnection(this);
    }

    /**
     * Only the context from the first call is kept. Later callers get the same instance whatever
     * context they pass.
     */
    public static KeyboardServiceConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyboardServiceConnector.class) {
                if (instance == null) {
                    instance = new KeyboardServiceConnector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks are queued first. They go out now if the service is connected, otherwise after a
     * bind.
     */
    public void addCallback(ShareCallback callback) {
        pendingCallbacks.add(callback);
        if (remoteService != null) {
            notifyCallbacks();
        } else {
            bindService();
        }
    }

    public void rebindService() {
        bindService();
    }

    public void bindService() {
        // The package is set explicitly because Android 5.0 and later reject bindService with an
        // implicit intent.
        Intent intent = new Intent();
        intent.setPackage("com.cyrilor.funnykeyboard");
        intent.setAction("com.cyrilor.funnykeyboard.action.BIND_SERVICE");
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void release() {
    }

    final void notifyCallbacks() {
        dispatchPendingCallbacks();
    }

    private void dispatchPendingCallbacks() {
        if (!pendingCallbacks.isEmpty()) {
            // Iterates over a copy and clears the shared list first, so the synchronized list is
            // not walked during remote calls. If a RemoteException occurs, the service is gone with
            // what it held, so the whole batch is queued again for the next connection.
            List<ShareCallback> batch = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            try {
                for (ShareCallback callback : batch) {
                    remoteService.addCallback(callback);
                }
                // Sent once per batch, after all callbacks have been registered.
                remoteService.notifyPackage("lornevia.theme.os");
            } catch (RemoteException e) {
                e.printStackTrace();
                pendingCallbacks.addAll(0, batch);
            }
        }

    }


}
