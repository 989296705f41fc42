/*
 * Thin wrappers over Log.d; String.valueOf turns a null message into the text null instead of
 * failing.
 */
package lornevia.theme;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
