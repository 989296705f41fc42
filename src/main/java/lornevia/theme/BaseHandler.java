/*
 * Keeps its target only through a WeakReference. getTarget returns null once the target has been
 * collected, so callers must check it before use.
 */
package lornevia.theme;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-looper handler that does not keep its target alive.
 */
public class BaseHandler<T> extends Handler {

    private final WeakReference<T> target;

    public BaseHandler(T target) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    public T getTarget() {
        return target.get();
    }
}
