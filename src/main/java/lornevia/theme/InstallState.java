/*
 * Names the keyboard's setup states and passes the organic flag on to ThemePrefs, which stores it.
 */
package lornevia.theme;

import android.content.Context;

public enum InstallState {
    NOT_INSTALLED, NOT_ENABLE, NOT_SWITCH, READY, UPDATE;

    /**
     * The same organic flag as ThemePrefs.setOrganic.
     */
    public static void setOrganic(Context context, boolean organic) {
        ThemePrefs.setOrganic(context, organic);
    }
}
