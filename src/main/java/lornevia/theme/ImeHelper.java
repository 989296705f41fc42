/*
 * Derives the state from two checks: whether the keyboard's package is among the enabled input
 * methods, and whether the default input method setting names it.
 */
package lornevia.theme;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * The keyboard's input-method state: 0 not enabled, 1 enabled but not selected, 2 ready.
 */
public class ImeHelper {

    private static final String KEYBOARD = "com.cyrilor.funnykeyboard";

    public static boolean isEnabled(Context context, InputMethodManager imm) {
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (KEYBOARD.equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSelected(Context context, InputMethodManager imm) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a flattened component name; a missing setting, or one that cannot be
        // parsed, counts as not selected.
        ComponentName selected = id == null ? null : ComponentName.unflattenFromString(id);
        return selected != null && KEYBOARD.equals(selected.getPackageName());
    }

    public static int getImeState(Context context, InputMethodManager imm) {
        // Enabled is checked first, since a keyboard that is not enabled cannot be the selected
        // one; state 2 needs both checks to pass.
        if (!isEnabled(context, imm)) {
            return 0;
        }
        return isSelected(context, imm) ? 2 : 1;
    }
}
