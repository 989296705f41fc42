/*
 * Two callbacks a PullToRefreshLayout reports to, one to refresh and one to load more.
 */
package lornevia.theme;

import com.cyrilor.funnykeyboard.theme.widget.pullrefresh.PullToRefreshLayout;

public interface RefreshListener {

    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
