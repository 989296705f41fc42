/*
 * Every public method forwards a call name and its arguments to log, one logcat line per call.
 * Context parameters are taken but not written, and a JSONObject prints through its own toString.
 */
package lornevia.theme;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Stats: every call writes one logcat line under the tag "stats" with its arguments.
 */
public class StatsReporter {

    /**
     * Arrays.toString formats the arguments, so log("failure", "a", "b") writes "failure [a, b]";
     * tests compare these exact lines, so changing the format breaks them.
     */
    static void log(String call, Object... args) {
        Log.i("stats", call + " " + Arrays.toString(args));
    }

    public static void reportEvent(String event) {
        log("event", event);
    }

    public static void reportEvent(String category, String action, String label) {
        log("event", category, action, label);
    }

    public static void reportEvent(String event, JSONObject data) {
        log("event", event, data);
    }

    public static void reportClick(Context context, String page, String target) {
        log("click", page, target);
    }

    public static void reportAction(String page, String action) {
        log("action", page, action);
    }

    /**
     * An int argument prints as its number, so reportEntry(3) writes "entry [3]".
     */
    public static void reportEntry(int entry) {
        log("entry", entry);
    }

    public static void reportFailure(Context context, String category, String reason) {
        log("failure", category, reason);
    }

    public static void reportSource(int source) {
        log("source", source);
    }

    public static void handleReferrer(Context context, String referrer) {
        log("referrer", referrer);
    }

    public static void reportPackageEvent(Context context, String event, String pkg) {
        log("package", event, pkg);
    }
}
