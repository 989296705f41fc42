/*
 * Its one method returns the framework getFragmentManager() under the name
 * getSupportFragmentManager().
 */
package lornevia.theme;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * The activity base the fragments run in. The framework's Fragment classes stand in for the
 * support library, so its fragment manager is the framework's.
 */
public class kz extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
