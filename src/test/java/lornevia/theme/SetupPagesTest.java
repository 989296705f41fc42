/*
 * Tests of which setup page MainActivity shows: install, update, enable or switch page, or the
 * theme list. The choice depends on whether the keyboard package is installed, its version and the
 * input method state that StartExample sets, and each test also checks what the page's button
 * starts. text() reads a TextView from the current page's view. show() swaps a fragment into
 * fragment_container and runs 50 frames, so the new view exists before page() is read.
 */
package lornevia.theme;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetupPagesTest extends AppTest {

    String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    void show(BaseFragment fragment) {
        controller.get().getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        StartExample.frames(50);
    }

    @Test
    public void withoutTheKeyboardTheInstallPageLeadsToItsStorePage() throws Exception {
        launch();
        assertTrue(page() instanceof InstallFragment);
        // The install page must show the labels from ResourceStrings, not the app's own string
        // resources.
        assertEquals(ResourceStrings.titleLabel, text(R.id.install_title));
        assertEquals(ResourceStrings.subtitleLabel, text(R.id.install_subtitle));
        assertEquals(ResourceStrings.buttonLabel, text(R.id.install_button));
        assertEquals(ResourceStrings.footerLabel, text(R.id.install_footer));
        page().getView().findViewById(R.id.install_button).performClick();
        assertTrue(ThemePrefs.getClickTime(KEYBOARD) > 0);
        // The guide install button opens the store with a guide_install referrer and records a
        // click time for the keyboard package.
        assertEquals("market://details?id=com.cyrilor.funnykeyboard&referrer=utm_source%3Dguide_install",
                shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aKeyboardOlderThanTheMinimumGetsTheUpdatePage() throws Exception {
        // Version 9 gets the update page, while other tests install version 10 to get a keyboard
        // that is accepted.
        StartExample.installKeyboard(9);
        launch();
        assertEquals(app().getString(R.string.update_page_title), text(R.id.install_title));
    }

    @Test
    public void theSetupPagesFollowTheInputMethodState() throws Exception {
        // With the keyboard set up as installed, the first page is the theme list;
        // showKeyboardSetup forces the setup page so each input method state can be checked.
        StartExample.setUpKeyboard("installed");
        launch();
        MainActivity activity = controller.get();
        assertTrue(page() instanceof ThemeFragment);
        activity.showKeyboardSetup();
        StartExample.frames(50);
        assertEquals(app().getString(R.string.enable_page_title), text(R.id.enable_title));
        page().getView().findViewById(R.id.enable_button).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        // With the first flag set and the second clear, the same fragment shows the switch title,
        // and its button starts no activity.
        StartExample.setImeState(true, false);
        activity.showKeyboardSetup();
        StartExample.frames(50);
        assertEquals(app().getString(R.string.switch_page_title), text(R.id.enable_title));
        page().getView().findViewById(R.id.enable_button).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The page returned for true is shown directly so that its hint animator can be watched.
        // The animator runs after 2000 frames, pause stops it, and a resume followed by another
        // pause must not leave it started.
        EnableFragment guide = (EnableFragment) MainActivity.getInstallChecker(activity).getInstallPage(true);
        show(guide);
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.hint_icon).getVisibility());
        StartExample.frames(2000);
        assertTrue(guide.hintAnimator.animatorSet.isRunning());
        controller.pause();
        StartExample.frames(3000);
        assertFalse(guide.hintAnimator.animatorSet.isStarted());
        controller.resume().pause();
        StartExample.frames(2000);
        assertFalse(guide.hintAnimator.animatorSet.isStarted());

        // Once both flags are set, the checker picks the theme list again.
        StartExample.setImeState(true, true);
        assertTrue(MainActivity.getInstallChecker(activity).getInstallPage() instanceof ThemeFragment);
    }

    @Test
    public void anInstallWhileTheInstallPageShowsBringsTheApplyPageBack() throws Exception {
        launch();
        StartExample.installKeyboard(10);
        // The fragment must log the install but keep the install page; only the pause and resume
        // that follow switch it to the theme list.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + KEYBOARD)));
        StartExample.frames(40);
        assertTrue(ShadowLog.getLogsForTag(InstallFragment.class.getName()).toString().contains("received app install"));
        assertTrue(page() instanceof InstallFragment);
        controller.pause().resume();
        StartExample.frames(50);
        assertTrue(page() instanceof ThemeFragment);
    }
}
