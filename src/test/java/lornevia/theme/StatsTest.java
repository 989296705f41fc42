/*
 * Tests of install attribution and referrer records in the stats log. installed() sends
 * PACKAGE_ADDED straight to PackageChangeReceiver, and referrer() sends the store's
 * INSTALL_REFERRER broadcast with an optional extra; both run 40 frames so the receivers finish. A
 * test passes when the expected record strings appear in stats() and the referrer is kept in
 * ThemePrefs.
 */
package lornevia.theme;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;
import com.cyrilor.funnykeyboard.theme.stats.PackageChangeReceiver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StatsTest extends AppTest {

    /**
     * The install broadcast, delivered to the manifest's receiver as the system routes it.
     */
    void installed(String pkg) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // setClassName makes the intent explicit, so it reaches that receiver class without any
        // runtime registration.
        app().sendBroadcast(intent.setClassName(app(), PackageChangeReceiver.class.getName()));
        StartExample.frames(40);
    }

    void referrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        app().sendBroadcast(intent);
        StartExample.frames(40);
    }

    @Test
    public void anInstallReferrerEndsTheOrganicGroupAndAReferrerIsKept() {
        // Group 0 holds before any referrer arrives. Even a referrer broadcast with no extra moves
        // the user to group 1, but it adds no "referrer" record.
        assertEquals(0, AdRecords.getUserGroup(app()));
        referrer(null);
        assertEquals(1, AdRecords.getUserGroup(app()));
        assertFalse(stats().toString().contains("referrer"));
        referrer("utm_source=campaign");
        assertTrue(stats().contains("referrer [utm_source=campaign]"));
        assertEquals("utm_source=campaign", ThemePrefs.prefs().getString("referrer", null));
    }

    @Test
    public void aThemeOpenedFromTheListIsCreditedWhenItIsInstalled() throws Exception {
        startServer();
        StartExample.setUpKeyboard("installed");
        launch();
        ListView list = (ListView) ((ThemeFragment) page()).refreshLayout.getChildAt(0);
        // Clicking the left cell of list child 1 opens aurora from the list; the later install of
        // that package is expected to be credited as rec_install.
        list.getChildAt(1).findViewById(R.id.recomend_theme_item_cell_left).performClick();
        installed("lornevia.theme.aurora");
        assertTrue(stats().contains("package [rec_install, lornevia.theme.aurora]"));
        assertTrue(stats().contains("promotion_install [lornevia.theme.aurora, 156953, recomend]"));
    }

    @Test
    public void theKeyboardInstallIsCreditedToTheNewerClick() throws Exception {
        launch();
        page().getView().findViewById(R.id.install_button).performClick();
        installed(KEYBOARD);
        assertTrue(stats().contains("promotion_install [com.cyrilor.funnykeyboard, 156954, guide_install]"));
        // The 5 ms sleep makes the recall record strictly newer than the guide click, so the
        // second install is credited to recall_dialog and not guide_install.
        Thread.sleep(5);
        ThemePrefs.saveRecallPackage(KEYBOARD);
        installed(KEYBOARD);
        assertTrue(stats().contains("promotion_install [com.cyrilor.funnykeyboard, 159828, recall_dialog]"));
    }

    @Test
    public void noCreditWithoutAClickOrAfterADay() {
        installed("lornevia.theme.coral");
        // The click stamp is set 25 hours back, and coral has no click at all, so neither install
        // may produce an "install" record.
        ThemePrefs.prefs().edit().putLong("click_time_lornevia.theme.dune", System.currentTimeMillis() - 25 * 3600000L).commit();
        installed("lornevia.theme.dune");
        assertFalse(stats().toString().contains("install"));
    }
}
