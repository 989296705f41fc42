package com.cyrilor.funnykeyboard.theme;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;


import com.duapps.ad.DuNativeAd;
import com.cyrilor.funnykeyboard.theme.ad.InterAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import lornevia.theme.AdCloudConfig;
import lornevia.theme.DataPipeRegistry;
import lornevia.theme.KeyboardServiceConnector;
import lornevia.theme.KeyboardThemeServiceStandIn;
import lornevia.theme.ThemeHttpClient;
import lornevia.theme.ThemeServerStandIn;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would and prints the screen it settles on:
 * mvn -q test -Dtest=StartExample -Dkeyboard=absent|installed|ready
 * The static methods are the host's part, which the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StartExample {

    public static final String KEYBOARD = "com.cyrilor.funnykeyboard";

    @Test
    public void start() throws Exception {
        ThemeServerStandIn server = startThemeServer();
        // The keyboard property defaults to ready when unset.
        setUpKeyboard(System.getProperty("keyboard", "ready"));
        ActivityController<MainActivity> controller = launch();
        System.out.println(printScreen(controller.get().getWindow().getDecorView()));
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Launches MainActivity. Frames wait for the clock, so time passes only where a run lets it.
     */
    public static ActivityController<MainActivity> launch() throws Exception {
        // Paused before the activity is built, so even the first frames wait for frames() to
        // advance the clock.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the theme server stand-in on 127.0.0.1 and points the app at it.
     */
    public static ThemeServerStandIn startThemeServer() throws Exception {
        // The stub directory resolves against the JVM's working directory, so the tests must run
        // from the directory that holds stubs.
        ThemeServerStandIn server = new ThemeServerStandIn(new File("stubs"));
        // start() returns the server's base URL, which is in place as a system property before any
        // launch.
        System.setProperty("theme.api.url", server.start());
        return server;
    }

    /**
     * absent: nothing; installed: the keyboard's package; ready: also enabled and selected as input
     * method, with its theme service bound. Returns the service stand-in, or null.
     */
    public static KeyboardThemeServiceStandIn setUpKeyboard(String state) throws Exception {
        // Any other value falls through to ready, so a misspelt state such as "Ready" sets the
        // keyboard up fully, and a null state throws NullPointerException.
        if (state.equals("absent")) {
            return null;
        }
        installKeyboard(10);
        if (state.equals("installed")) {
            return null;
        }
        setImeState(true, true);
        KeyboardThemeServiceStandIn service = new KeyboardThemeServiceStandIn();
        Intent bind = new Intent("com.cyrilor.funnykeyboard.action.BIND_SERVICE").setPackage(KEYBOARD);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(KEYBOARD, KEYBOARD + ".ThemeService"), service);
        return service;
    }

    public static void installKeyboard(int versionCode) throws Exception {
        installPackage(KEYBOARD, versionCode);
    }

    /**
     * Installs a package with a launcher activity.
     */
    public static void installPackage(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).installPackage(info);
        // The launcher activity with a MAIN and LAUNCHER filter lets launcher lookups for the
        // package resolve, which tests that open an installed package depend on.
        ComponentName launcher = new ComponentName(pkg, pkg + ".LauncherActivity");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }

    public static void setImeState(boolean enabled, boolean selected) {
        InputMethodInfo ime = new InputMethodInfo(KEYBOARD, KEYBOARD + ".KeyboardService", "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Disabled gives an empty list rather than null.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(ime) : new ArrayList<InputMethodInfo>());
        // When not selected, another input method stays the default, so the keyboard can be
        // enabled yet not current, which ApplyTest uses for its Switch case.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? ime.getId() : "com.android.inputmethod.latin/.LatinIME");
    }

    /**
     * Runs the main looper until the theme requests are answered: the page's own, then the one it
     * sends again 500 ms later.
     */
    public static void settle() throws Exception {
        // Looper time comes to at least 2 × (100 + 600) + 100 = 1500 ms, plus the wall-clock time
        // the network waits take.
        for (int round = 0; round < 2; round++) {
            awaitNetwork();
            frames(600);
        }
        awaitNetwork();
    }

    /**
     * Waits for the theme requests in flight, then lets a few frames pass so that what they posted
     * runs and the list is laid out.
     */
    public static void awaitNetwork() throws Exception {
        // ThemeHttpClient's private client field is read by reflection, so renaming it or changing
        // its type breaks every test with NoSuchFieldException or ClassCastException.
        Field field = ThemeHttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(ThemeHttpClient.getInstance());
        // A ten-second wall-clock cap; when it runs out the loop just ends, and the test goes on
        // with calls still running.
        long end = System.currentTimeMillis() + 10000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            // A real sleep, not looper time; the main looper moves only in frames(100) below.
            Thread.sleep(5);
        }
        frames(100);
    }

    /**
     * Lets time pass a frame at a time: a frame ends each step, and with it the wait that a
     * pending layout puts on the main looper's other messages.
     */
    public static void frames(int millis) {
        // Steps of 20 ms, rounded up: frames(40) runs two steps, frames(50) three, and frames(0)
        // none.
        for (int passed = 0; passed < millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Each shown view, indented by depth: its class, id name and text.
     */
    public static String printScreen(View root) {
        StringBuilder out = new StringBuilder();
        print(root, 0, out);
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        // A view that is not shown is skipped with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                // Ids with no resource entry, such as ones set at runtime, print as their number.
                out.append(" #").append(view.getId());
            }
        }
        // Only TextViews, buttons included, with non-empty text get their text in quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * Clears what the app keeps in static fields, which outlive a test in Robolectric's sandbox.
     */
    public static void resetStatics() throws Exception {
        // Each setStatic writes by reflection, so renaming one of these fields breaks the reset
        // for every test.
        setStatic(KeyboardServiceConnector.class, "instance", null);
        setStatic(AdCloudConfig.class, "config", new JSONObject());
        Field pipes = DataPipeRegistry.class.getDeclaredField("pipes");
        pipes.setAccessible(true);
        ((java.util.List<?>) pipes.get(DataPipeRegistry.getInstance())).clear();
        InterAdActivity.pendingAd = null;
        // Ads a test queued but never used would otherwise reach the next test.
        DuNativeAd.clearQueue();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Only for static fields: with a null target, set on an instance field throws
        // NullPointerException.
        field.set(null, value);
    }
}
