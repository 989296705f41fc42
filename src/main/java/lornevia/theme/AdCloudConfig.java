/*
 * Keeps the cloud settings as one static JSON object and answers feature questions from it. load
 * replaces the whole object. Every getter reads through opt calls, so an absent section falls back
 * to false, 0 or null instead of throwing. The three ad sections share helpers for the groups
 * list, protect time and show limit.
 */
package lornevia.theme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud settings, fed by the cloud_config data pipe. Without data every switch is off:
 * {"ad_enabled":true, "install_app_ad":{"groups":[0,1],"protect_time":0,"show_limit":3},
 * "install_page_ad":{…}, "third_party_ad":{"groups":[0,1],"protect_time":0}, "recall_dialog":true,
 * "recall_notification":{"enabled":true,"interval_hours":6,"max_show_count":2}}, times in ms.
 */
public class AdCloudConfig {

    /**
     * Package-visible so AdSwitch can read ad_enabled. It starts empty, so every switch is off
     * until a load succeeds.
     */
    static JSONObject config = new JSONObject();

    public static void load(String json) {
        try {
            // On a parse error the previous config stays in place, so one unreadable message does
            // not wipe settings that are already loaded.
            config = new JSONObject(json);
        } catch (JSONException e) {
            DebugLog.logWithTag("AdCloudConfig", "unreadable cloud config: " + e.getMessage());
        }
    }

    private static boolean inGroups(String section, int group) {
        JSONObject settings = config.optJSONObject(section);
        // A missing section or a missing groups array means no group is enabled.
        JSONArray groups = settings == null ? null : settings.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            // Entries that are not numbers read as -1. For groups [0,1] and group 1 the loop
            // returns true at i=1; for groups [0] it returns false.
            if (groups.optInt(i, -1) == group) {
                return true;
            }
        }
        return false;
    }

    private static long protectTime(String section) {
        JSONObject settings = config.optJSONObject(section);
        // optLong gives 0 for a missing key, so a missing section and a missing field both mean no
        // protect time.
        return settings == null ? 0 : settings.optLong("protect_time");
    }

    private static int showLimit(String section) {
        JSONObject settings = config.optJSONObject(section);
        // A missing limit reads as 0, the same as a missing section.
        return settings == null ? 0 : settings.optInt("show_limit");
    }

    public static boolean isInstallAppAdEnabled(int group) {
        return inGroups("install_app_ad", group);
    }

    public static long getInstallAppProtectTime() {
        return protectTime("install_app_ad");
    }

    public static int getInstallAppShowLimit() {
        return showLimit("install_app_ad");
    }

    public static boolean isInstallPageAdEnabled(int group) {
        return inGroups("install_page_ad", group);
    }

    public static long getInstallPageProtectTime() {
        return protectTime("install_page_ad");
    }

    public static int getInstallPageShowLimit() {
        return showLimit("install_page_ad");
    }

    public static boolean isThirdPartyAdEnabled(int group) {
        return inGroups("third_party_ad", group);
    }

    public static long getThirdPartyProtectTime() {
        return protectTime("third_party_ad");
    }

    public static boolean isRecallDialogEnabled() {
        // False unless the top-level recall_dialog key is true.
        return config.optBoolean("recall_dialog");
    }

    public static RecallNotificationConfig getRecallNotificationConfig() {
        JSONObject settings = config.optJSONObject("recall_notification");
        // Null only when the section is absent; a present but empty section yields a config with
        // enabled false and both counts 0.
        if (settings == null) {
            return null;
        }
        RecallNotificationConfig notification = new RecallNotificationConfig();
        notification.enabled = settings.optBoolean("enabled");
        notification.intervalHours = settings.optInt("interval_hours");
        notification.maxShowCount = settings.optInt("max_show_count");
        return notification;
    }
}
