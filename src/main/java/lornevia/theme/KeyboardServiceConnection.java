/*
 * Bridges the binding callbacks to the connector by writing its fields directly. On connect it
 * wraps the binder as the service interface, marks the connector bound and flushes its callbacks.
 * On disconnect it clears both fields and sends nothing.
 */
package lornevia.theme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the keyboard's service to the connector once bound, which then sends its queued callbacks.
 */
public class KeyboardServiceConnection implements ServiceConnection {

    private final KeyboardServiceConnector connector;

    public KeyboardServiceConnection(KeyboardServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        connector.remoteService = IKeyboardThemeService.Stub.asInterface(binder);
        connector.isBound = true;
        // Runs after both fields are set, so the callbacks see a bound service that they can use.
        connector.notifyCallbacks();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.remoteService = null;
        connector.isBound = false;
    }
}
