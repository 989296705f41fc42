/*
 * Reads ad placement ids from string resources once, when the class is first loaded, and assembles
 * them into a JSON placement description stored in placementJson. The static initializer picks the
 * prod or dev resource set from ResourceStrings.isProd and parses each string into an int field.
 * Only after that does it call buildPlacementJson, which reads those int fields. Because all of
 * this runs during class initialization, ThemeApplication must already exist on first access. A
 * resource string that is not a valid integer makes class initialization fail.
 */
package lornevia.theme;

import android.content.Context;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.ThemeApplication;

public final class AdPlacementConfig {

    /**
     * Captured at class load from ResourceStrings, which also runs that class's static
     * initializer. Every read of this flag happens in the static block below, so changing it later
     * has no effect.
     */
    private static boolean useProdIds = ResourceStrings.isProd;

    public static int amisPidMain;
    public static int amisPidSecond;
    public static int amisPidThird;
    public static int amisPidFourth;
    public static int amisPidFifth;

    public static int downloadPid;
    public static int funPid;

    public static String placementJson;


    /**
     * Parses a string resource as a decimal int, for example "1234" gives 1234. Non-numeric text
     * throws NumberFormatException.
     */
    private static int readIntString(Context context, int resId) {
        return Integer.parseInt(context.getString(resId));
    }

    /**
     * Builds a root object whose "native" array holds six placement entries and whose "native_fun"
     * entry is parsed from a literal JSON string. It must run after the pid fields are assigned,
     * because each entry copies their current int values.
     */
    private static void buildPlacementJson(Context context) {
        AdJsonObject rootJson = new AdJsonObject();
        AdJsonArray nativeArray = new AdJsonArray();
        //download
        AdJsonObject adItemDownload = new AdJsonObject();

        AdJsonArray jsonDownload = new AdJsonArray();
        jsonDownload.add(context.getString(R.string.download_mpid));

        // The download entry uses the "amid" and "mpids" keys instead of the "amisids"/"fbisids"
        // pair used by the other entries, and its default priority is "admob#download".
        adItemDownload.put("pid", Integer.valueOf(downloadPid));
        adItemDownload.put("amid", context.getString(R.string.download_amid));
        adItemDownload.put("mpids", jsonDownload);
        adItemDownload.put("defPri", "admob#download");
        // main
        AdJsonObject adItemMain = new AdJsonObject();

        AdJsonArray jsonMainAmis = new AdJsonArray();
        AdJsonArray jsonMainFb = new AdJsonArray();
        jsonMainAmis.add(context.getString(R.string.amis_main));
        jsonMainFb.add(context.getString(R.string.fb_main));

        adItemMain.put("pid", Integer.valueOf(amisPidMain));
        adItemMain.put("amisids", jsonMainAmis);
        adItemMain.put("fbisids", jsonMainFb);
        adItemMain.put("defPri", "admobis");

        AdJsonObject adItemSecond = new AdJsonObject();

        AdJsonArray jsonSecondAmis = new AdJsonArray();
        AdJsonArray jsonSecondFb = new AdJsonArray();
        jsonSecondAmis.add(context.getString(R.string.amis_second));
        jsonSecondFb.add(context.getString(R.string.fb_second));

        adItemSecond.put("pid", Integer.valueOf(amisPidSecond));
        adItemSecond.put("amisids", jsonSecondAmis);
        adItemSecond.put("fbisids", jsonSecondFb);
        adItemSecond.put("defPri", "admobis");

        // The third entry gets only an "amisids" list and no "fbisids" key, unlike the main,
        // second, fourth and fifth entries.
        AdJsonObject adItemThird = new AdJsonObject();

        AdJsonArray jsonThirdAmis = new AdJsonArray();
        jsonThirdAmis.add(context.getString(R.string.amis_third));

        adItemThird.put("pid", Integer.valueOf(amisPidThird));
        adItemThird.put("amisids", jsonThirdAmis);
        adItemThird.put("defPri", "admobis");

        AdJsonObject adItemFourth = new AdJsonObject();

        AdJsonArray jsonFourthAmis = new AdJsonArray();
        AdJsonArray jsonFourthFb = new AdJsonArray();
        jsonFourthAmis.add(context.getString(R.string.amis_fourth));
        jsonFourthFb.add(context.getString(R.string.fb_fourth));

        adItemFourth.put("pid", Integer.valueOf(amisPidFourth));
        adItemFourth.put("amisids", jsonFourthAmis);
        adItemFourth.put("fbisids", jsonFourthFb);
        adItemFourth.put("defPri", "admobis");

        AdJsonObject adItemFifth = new AdJsonObject();

        AdJsonArray jsonFifthAmis = new AdJsonArray();
        AdJsonArray jsonFifthFb = new AdJsonArray();
        jsonFifthAmis.add(context.getString(R.string.amis_fifth));
        jsonFifthFb.add(context.getString(R.string.fb_fifth));

        adItemFifth.put("pid", Integer.valueOf(amisPidFifth));
        adItemFifth.put("amisids", jsonFifthAmis);
        adItemFifth.put("fbisids", jsonFifthFb);
        adItemFifth.put("defPri", "admobis");


        // The insertion order here fixes the order of the "native" array: download first, then
        // main through fifth.
        nativeArray.add(adItemDownload);
        nativeArray.add(adItemMain);
        nativeArray.add(adItemSecond);
        nativeArray.add(adItemThird);
        nativeArray.add(adItemFourth);
        nativeArray.add(adItemFifth);

        rootJson.put("native", nativeArray);

        //fun
        rootJson.put("native_fun", AdJsonObject.parse("[{\"pid\":\"" + funPid + "\",\"defFun\": \"download_tp\"}]"));

        // Serializes the whole tree once. In native_fun, funPid was spliced into a quoted literal,
        // so a funPid of 42 appears as "pid":"42", while the native entries carry numeric pids.
        placementJson = rootJson.toJsonString();
    }

    static {
        // Uses the application context, so ThemeApplication must be created before this class is
        // first touched.
        Context context = ThemeApplication.getInstance().getApplicationContext();

        // Both branches assign the same seven fields and differ only in the resource ids they
        // read, so buildPlacementJson sees every pid set either way.
        if (useProdIds) {
            amisPidMain = readIntString(context, R.string.amis_main_pid);
            amisPidSecond = readIntString(context, R.string.amis_second_pid);
            downloadPid = readIntString(context, R.string.download_pid);
            amisPidThird = readIntString(context, R.string.amis_third_pid);
            funPid = readIntString(context, R.string.fun_pid);
            amisPidFourth = readIntString(context, R.string.amis_fourth_pid);
            amisPidFifth = readIntString(context, R.string.amis_fifth_pid);

        } else {
            amisPidMain = readIntString(context, R.string.amis_main_pid_dev);
            amisPidSecond = readIntString(context, R.string.amis_second_pid_dev);
            downloadPid = readIntString(context, R.string.download_pid_dev);
            amisPidThird = readIntString(context, R.string.amis_third_pid_dev);
            funPid = readIntString(context, R.string.fun_pid_dev);
            amisPidFourth = readIntString(context, R.string.amis_fourth_pid_dev);
            amisPidFifth = readIntString(context, R.string.amis_fifth_pid_dev);

        }

        // Runs last because it reads the pid fields assigned above.
        buildPlacementJson(context);
    }

}
