/*
 * Tests of the recommended theme list in ThemeFragment, run against a local theme server with the
 * keyboard set up before each test. Helpers read the package names in the adapter, jump the
 * ListView to a row, and pull down to refresh or up to load more with drag() on the refresh
 * layout, waiting for the network after each pull. The tests check page contents and counts, the
 * two-per-row layout, caching of page one, no-more and failure toasts, the retry row, and the
 * gesture rules of PullToRefreshLayout.
 */
package lornevia.theme;

import android.widget.ListView;

import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;

import com.cyrilor.funnykeyboard.theme.StartExample;
import com.cyrilor.funnykeyboard.theme.recomend.RecomendTheme;
import com.cyrilor.funnykeyboard.theme.recomend.view.ThemeListItemView;
import com.cyrilor.funnykeyboard.theme.widget.pullrefresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ThemeListTest extends AppTest {

    /**
     * The expected first page. The cached copy also holds lornevia.theme.os, which must not be
     * shown.
     */
    static final List<String> PAGE_ONE = Arrays.asList("lornevia.theme.aurora", "lornevia.theme.blossom",
            "lornevia.theme.coral", "lornevia.theme.dune", "lornevia.theme.ember");

    @Before
    public void keyboardInstalled() throws Exception {
        startServer();
        StartExample.setUpKeyboard("installed");
    }

    ThemeFragment themePage() {
        return (ThemeFragment) page();
    }

    static List<String> shown(ThemeFragment page) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data list, not its rows, so the names come out one per theme in
        // server order.
        for (RecomendTheme theme : page.adapter.getData()) {
            names.add(theme.getPkgName());
        }
        return names;
    }

    void scrollTo(int position) {
        ListView list = (ListView) themePage().refreshLayout.getChildAt(0);
        // A zero-distance smoothScrollBy stops any scroll in progress, so it cannot override the
        // jump. A negative position selects the last row, and the 100 frames let the layout
        // settle.
        list.smoothScrollBy(0, 0);
        list.setSelection(position < 0 ? list.getCount() - 1 : position);
        StartExample.frames(100);
    }

    void pullDown() throws Exception {
        scrollTo(0);
        // At the top of the list, dragging from y 50 to 450 is a pull down; pullUp drags the other
        // way at the end of the list.
        drag(themePage().refreshLayout, 50, 450);
        StartExample.awaitNetwork();
    }

    void pullUp() throws Exception {
        scrollTo(-1);
        drag(themePage().refreshLayout, 450, 50);
        StartExample.awaitNetwork();
    }

    @Test
    public void pageOneShowsTwoThemesARowWithoutTheOwnPackage() throws Exception {
        launch();
        ThemeFragment page = themePage();
        assertEquals(PAGE_ONE, shown(page));
        // The 5 themes fill ceil(5 / 2) = 3 rows: blossom is the right cell of row 0, and row 2
        // holds only ember with a null right cell.
        assertEquals(3, page.adapter.getCount());
        assertEquals("lornevia.theme.blossom", ((RecomendTheme) page.adapter.getItem(0).getRightCell()).getPkgName());
        assertEquals(null, page.adapter.getItem(2).getRightCell());
        ListView list = (ListView) page.refreshLayout.getChildAt(0);
        assertTrue(list.getChildAt(1) instanceof ThemeListItemView);
        // Showing page one must record aurora's show exactly once, with no duplicate from
        // re-layouts.
        assertEquals(1, Collections.frequency(stats(), "promotion_show [lornevia.theme.aurora, 156953, recomend]"));
        // Even after an ad view is added at position 1, getView(1) must still return a theme row.
        page.adapter.addADView(1, (AdItemView) AdViewFactory.createAdView(app(), AdViewType.THEME_ITEM, ad(5, 0, "Ad"), false));
        assertTrue(page.adapter.getView(1, null, list) instanceof ThemeListItemView);
    }

    @Test
    public void firstPageIsCachedAndShownAtTheNextStartBeforeTheNetwork() throws Exception {
        launch();
        // The first load caches the full server page. The server is then stopped, so the next
        // launch must show page one from the cache and raise the failed-connection toast.
        assertTrue(ThemePrefs.getCachedThemes().contains("lornevia.theme.os"));
        controller.pause().stop().destroy();
        server.stop();
        server = null;
        launch();
        assertEquals(PAGE_ONE, shown(themePage()));
        assertEquals(app().getString(R.string.failed_connect_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() throws Exception {
        launch();
        pullUp();
        // A single pull up gives page 2 and 11 themes, with frost first at index 5, so page two
        // held 6 themes.
        assertEquals(2, themePage().adapter.getPageNum());
        assertEquals(11, shown(themePage()).size());
        assertEquals("lornevia.theme.frost", shown(themePage()).get(5));
        ListView list = (ListView) themePage().refreshLayout.getChildAt(0);
        // Ten 200-pixel scrolls bring the later rows on screen, which must record lagoon's show.
        for (int step = 0; step < 10; step++) {
            list.scrollListBy(200);
            StartExample.frames(20);
        }
        assertTrue(stats().contains("promotion_show [lornevia.theme.lagoon, 156953, recomend]"));
        pullDown();
        // A pull down drops back to page 1 and shows only page one.
        assertEquals(1, themePage().adapter.getPageNum());
        assertEquals(PAGE_ONE, shown(themePage()));
    }

    @Test
    public void anEmptyPageShowsTheNoMoreToastAndUndoesTheStep() throws Exception {
        launch();
        pullUp();
        pullUp();
        // Two pull ups reach page 3 with 13 themes, so page three held 2. The third pull up gets
        // no themes: the page number stays 3, the count stays 13 and the no-more toast appears.
        assertEquals(3, themePage().adapter.getPageNum());
        pullUp();
        assertEquals(3, themePage().adapter.getPageNum());
        assertEquals(13, shown(themePage()).size());
        assertEquals("No more themes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailureUndoesTheStepAndTheEmptyRowRetries() throws Exception {
        server.stop();
        // Frames are paused and the activity is built directly, so the first request fails against
        // the stopped server before any frame runs.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartExample.awaitNetwork();
        assertEquals("Connection failed, please try again", ShadowToast.getTextOfLatestToast());
        StartExample.frames(500);
        StartExample.awaitNetwork();
        // After the failure the page number is 0 and the adapter has a single row, which holds the
        // reload button used below.
        assertEquals(0, themePage().adapter.getPageNum());
        assertEquals(1, themePage().adapter.getCount());
        startServer();
        scrollTo(0);
        // Once the server runs again, the reload button loads page 1.
        themePage().refreshLayout.findViewById(R.id.reload_btn).performClick();
        StartExample.awaitNetwork();
        assertEquals(1, themePage().adapter.getPageNum());
        assertEquals(PAGE_ONE, shown(themePage()));
    }

    @Test
    public void pullGesturesNeedTheThresholdAndTheListEnd() throws Exception {
        launch();
        final List<String> calls = new ArrayList<>();
        PullToRefreshLayout layout = themePage().refreshLayout;
        // This listener replaces the fragment's own, so the test only records which callback fires
        // and never finishes a load by itself.
        layout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("more");
            }
        });
        scrollTo(0);
        // A 50-pixel drag at the top, a drag up at the top and a drag down at the end must all
        // fire nothing.
        drag(layout, 100, 150);
        drag(layout, 300, 100);
        scrollTo(-1);
        drag(layout, 50, 450);
        assertEquals(Arrays.asList(), calls);
        scrollTo(-1);
        drag(layout, 450, 50);
        // A second pull up fires nothing while the first load is still unfinished;
        // finishRefresh(true) ends it, so the next pull down fires the refresh.
        scrollTo(-1);
        drag(layout, 450, 50);
        assertEquals(Arrays.asList("more"), calls);
        layout.finishRefresh(true);
        scrollTo(0);
        drag(layout, 50, 450);
        assertEquals(Arrays.asList("more", "refresh"), calls);
    }
}
