package lornevia.theme;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the keyboard app's theme service (com.cyrilor.funnykeyboard.action.BIND_SERVICE):
 * it keeps the callbacks it is given and, when told a theme package, takes it as its current theme
 * and answers each callback it holds once, then drops them.
 */
public class KeyboardThemeServiceStandIn extends IKeyboardThemeService.Stub {

    private final List<IShareCallback> callbacks = new ArrayList<>();
    private String currentTheme;

    @Override
    public void addCallback(IShareCallback cb) {
        callbacks.add(cb);
    }

    @Override
    public void notifyPackage(String pkg) throws RemoteException {
        currentTheme = pkg;
        List<IShareCallback> held = new ArrayList<>(callbacks);
        callbacks.clear();
        for (IShareCallback cb : held) {
            cb.onResult(0, pkg);
        }
    }

    public String getCurrentTheme() {
        return currentTheme;
    }
}
