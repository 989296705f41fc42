/*
 * Runs the ad paths from app start: the native card in the theme list, the interstitial before the
 * keyboard preview, the install page's ad on return, and the gates each ad controller checks. Ads
 * come only from DuNativeAd's queue, filled per placement id before the code under test loads.
 * Results are read from started intents, AdRecords counters and stats lines. Each gate test
 * changes one field of CLOUD by string replacement and checks the failure line it leads to.
 */
package lornevia.theme;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.StartExample;
import com.cyrilor.funnykeyboard.theme.ad.InterAdActivity;
import com.duapps.ad.DuNativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    /**
     * Cloud config goes in before launch, so the page's first ad load already sees it.
     */
    ThemeFragment startWithAds(String keyboard) throws Exception {
        startServer();
        StartExample.setUpKeyboard(keyboard);
        pushCloudConfig(CLOUD);
        launch();
        return (ThemeFragment) page();
    }

    static String headline(View view) {
        return ((TextView) view.findViewById(R.id.headline)).getText().toString();
    }

    @Test
    public void theNativeAdIsRowOneAndAClickReportsAndReloads() throws Exception {
        // Queued before start, so the list's first ad load finds it.
        DuNativeAd.queueAd(AdPlacementConfig.downloadPid, ad(5, 0, "First ad"));
        ThemeFragment page = startWithAds("installed");
        ((ListView) page.refreshLayout.getChildAt(0)).setSelection(2);
        StartExample.frames(100);
        // Row 1's left cell holds the ad card; with it the adapter has 4 rows.
        View card = (View) page.adapter.getItem(1).getLeftCell();
        assertTrue(card instanceof SimpleAdCardView);
        assertTrue(card.isShown());
        assertEquals("First ad", headline(card));
        assertEquals(4, page.adapter.getCount());

        // Queued before the click, so the reload the click starts finds a second ad.
        DuNativeAd.queueAd(AdPlacementConfig.downloadPid, ad(1, 0, "Second ad"));
        card.findViewById(R.id.cta).performClick();
        // One event line from reportEvent(category, action, label).
        assertEquals("event [tlaac, click, mopub]", lastStats());
        // 2100 ms is 105 frame steps, after which row 1 must hold the second ad.
        StartExample.frames(2100);
        card = (View) page.adapter.getItem(1).getLeftCell();
        assertTrue(card.isShown());
        assertEquals("Second ad", headline(card));
    }

    @Test
    public void aLoadErrorRetriesThreeTimesInARow() throws Exception {
        startWithAds("installed");
        // Nothing is queued, so every load fails: the first attempt plus three retries makes 4
        // identical failure lines.
        assertEquals(4, Collections.frequency(stats(), "failure [tlac, tlsf4]"));
    }

    @Test
    public void applyShowsTheInterstitialThenThePreview() throws Exception {
        AdData interstitial = ad(5, 1, "Full screen");
        DuNativeAd.queueAd(AdPlacementConfig.amisPidSecond, interstitial);
        ThemeFragment page = startWithAds("ready");
        page.applyText.performClick();
        StartExample.frames(40);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(InterAdActivity.class.getName(), started.getComponent().getClassName());
        // assertSame checks that the very object queued reaches InterAdActivity.pendingAd, not an
        // equal copy.
        assertSame(interstitial, InterAdActivity.pendingAd);
        assertEquals(1, AdRecords.getInstallAppShowCount());
        // While the interstitial is up, apply cannot be tapped again.
        assertFalse(page.applyText.isClickable());
        InterAdActivity adActivity = Robolectric.buildActivity(InterAdActivity.class).setup().get();
        assertEquals("Full screen", headline(adActivity.findViewById(android.R.id.content)));
        // Only the return from the ad, pause then resume, opens the keyboard preview.
        controller.pause().resume();
        assertEquals("com.cyrilor.funnykeyboard.action.KEYBOARD_PREVIEW", shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void aLoadedInterstitialStaysHiddenOnceTheLimitIsReached() throws Exception {
        ThemeFragment page = startWithAds("ready");
        // Queued after launch, so the first apply opens the preview straight away; the limit then
        // drops to 0 before the resume that would have shown the ad.
        DuNativeAd.queueAd(AdPlacementConfig.amisPidSecond, ad(5, 1, "Full screen"));
        page.applyText.performClick();
        StartExample.frames(40);
        assertEquals("com.cyrilor.funnykeyboard.action.KEYBOARD_PREVIEW", shadowOf(app()).getNextStartedActivity().getAction());
        pushCloudConfig(CLOUD.replace("\"show_limit\":3", "\"show_limit\":0"));
        controller.pause().resume();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(page.applyText.isClickable());
    }

    @Test
    public void theInstallPageShowsItsAdWhenTheUserComesBack() throws Exception {
        AdData ad = ad(5, 1, "Install page ad");
        DuNativeAd.queueAd(AdPlacementConfig.amisPidMain, ad);
        // String.replace changes every match, so both install_app_ad and install_page_ad get limit
        // 1; no theme server is started here.
        pushCloudConfig(CLOUD.replace("\"show_limit\":3", "\"show_limit\":1"));
        launch();
        assertNull(shadowOf(app()).getNextStartedActivity());
        controller.pause().resume();
        assertEquals(InterAdActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertSame(ad, InterAdActivity.pendingAd);
        Robolectric.buildActivity(InterAdActivity.class).setup();
        // Building the ad activity counted one show, which reaches the limit of 1.
        assertEquals(1, AdRecords.getInstallPageShowCount());
        controller.pause().resume();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The next return is refused with the failure line of a reached limit, as in the gate test
        // with count 3.
        assertEquals("failure [ikrsfc, ikrsf3]", lastStats());
    }

    @Test
    public void duAdManagerShowsALoadedInterstitialOnlyWithTheKeyboard() throws Exception {
        pushCloudConfig(CLOUD);
        // The manager is used directly, on placement 7, the id the ad below is queued under.
        DuAdManager manager = new DuAdManager(app(), 7, 1);
        DuNativeAd.queueAd(7, ad(1, 1, "Du ad"));
        manager.load();
        StartExample.frames(40);
        // Loaded yet refused: with no keyboard installed, showInterstitial returns false and logs
        // iksf4.
        assertFalse(manager.showInterstitial());
        assertEquals("failure [iksfc, iksf4]", lastStats());
        // Installing the keyboard alone turns the same loaded ad into a shown one.
        StartExample.installKeyboard(10);
        assertTrue(manager.showInterstitial());
        assertEquals(InterAdActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGateStopsTheControllerThatChecksIt() throws Exception {
        pushCloudConfig(CLOUD.replace("\"ad_enabled\":true", "\"ad_enabled\":false"));
        assertFalse(new InstallAppAdController(app(), 1).checkLoadConditions());
        assertEquals("failure [iac, iasf4]", lastStats());

        // Every "[0,1]" becomes "[1]", in all three ad blocks.
        pushCloudConfig(CLOUD.replace("[0,1]", "[1]"));
        assertFalse(new InstallPageAdController(app(), 1, 1).canShowAd());
        assertEquals("failure [ikrsfc, ikrsf1]", lastStats());

        // Only third_party_ad has protect_time:0 followed by a brace, so only its protect time
        // becomes 60000.
        pushCloudConfig(CLOUD.replace("\"protect_time\":0}", "\"protect_time\":60000}"));
        assertFalse(new ThirdPartyAdController(app(), 1, 1).checkShowConditions());
        assertEquals("failure [tlac, tlsf2]", lastStats());

        pushCloudConfig(CLOUD);
        // Count 3 against limit 3 fails the limit check.
        AdRecords.setInstallPageShowCount(3);
        assertFalse(new InstallPageAdController(app(), 1, 1).canShowAd());
        assertEquals("failure [ikrsfc, ikrsf3]", lastStats());

        // Count 2 passes the limit, yet showIfReady still returns false, logged as ikrsf5.
        AdRecords.setInstallPageShowCount(2);
        assertFalse(new InstallPageAdController(app(), 1, 1).showIfReady());
        assertEquals("failure [ikrsfc, ikrsf5]", lastStats());
    }

    @Test
    public void theChannelPicksTheCard() {
        // Channel 4 with an app-install ad set gets the native card, wrapping a
        // NativeAppInstallAdView.
        AdmobAdData admob = new AdmobAdData(4, 1, 0, "admob", "Native", "", "", "", "Open");
        admob.getNativeAds().appInstallAd = new NativeAppInstallAd();
        BaseAdCardView nativeCard = AdViewFactory.createAdView(app(), AdViewType.THEME_ITEM, admob, false);
        assertTrue(nativeCard instanceof NativeAdCardView);
        assertTrue(nativeCard.findViewById(R.id.ad_view) instanceof NativeAppInstallAdView);
        // Channels 5 and 1 give the simple card; channel 14 gives null, no card at all.
        assertTrue(AdViewFactory.createAdView(app(), AdViewType.THEME_ITEM, ad(5, 0, "a"), false) instanceof SimpleAdCardView);
        assertTrue(AdViewFactory.createAdView(app(), AdViewType.THEME_ITEM, ad(1, 0, "a"), false) instanceof SimpleAdCardView);
        assertNull(AdViewFactory.createAdView(app(), AdViewType.THEME_ITEM, ad(14, 0, "a"), false));
    }
}
