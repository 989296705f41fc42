/*
 * Screen that lists recommended themes under a header with apply, share and promotion controls. It
 * sets up the views and a ThemeListAdapter, then asks ThemePresenter for pages whose numbers come
 * from the adapter's counter. ThemeCallback calls showThemes, appendThemes, showProgress and
 * stopRefreshing from OkHttp's thread, so each of these posts to the UI thread; the two revert
 * methods are called from runnables the callback already posts. Cached first-page JSON is shown
 * before any network reply arrives. Apply clicks go through a keyboard-service request whose
 * result is handed to the presenter.
 */
package lornevia.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dl.shell.common.ShimmerFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrilor.funnykeyboard.theme.MainActivity;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.recomend.RecomendTheme;
import com.cyrilor.funnykeyboard.theme.recomend.ThemeListAdapter;
import com.cyrilor.funnykeyboard.theme.widget.pullrefresh.PullListView;
import com.cyrilor.funnykeyboard.theme.widget.pullrefresh.PullToRefreshLayout;

import java.util.List;

public class ThemeFragment extends BaseFragment implements View.OnClickListener {

    View headerView;
    private PullListView listView;
    SimpleDraweeView coverImage;
    private Switch switchView;
    ThemePresenter presenter;
    ThemeListAdapter adapter;
    ProgressDialog progressDialog;

    TextView applyText;
    PullToRefreshLayout refreshLayout;

    int headerHeight;
    /**
     * Guards the layout listener so the header height is recorded only once, on the first layout
     * pass.
     */
    boolean layoutDone = false;

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The presenter's field initializers read a Context through this fragment and build its ad
        // controllers, so it is created here rather than with the views.
        presenter = new ThemePresenter(this);
        logPageEnter();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.fragment_theme_container, null, false);
        // The header is inflated separately so the view setup can add it to the list and look up
        // its controls.
        headerView = inflater.inflate(R.layout.list_header_view, null, false);
        return container_view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        applyText = headerView.findViewById(R.id.apply_text);
        listView = view.findViewById(R.id.list_view_theme);
        refreshLayout = view.findViewById(R.id.refresh_view);
        listView.addHeaderView(headerView);
        headerView.findViewById(R.id.share_map).setOnClickListener(this);
        switchView = headerView.findViewById(R.id.switch_view);
        // The debug switch that onClick checks is shown only when ResourceStrings.isProd is false.
        if (!ResourceStrings.isProd) {
            switchView.setVisibility(View.VISIBLE);
        }

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true;
                    headerHeight = headerView.getHeight();
                    onLayoutReady();
                }
            }
        });

        ShimmerFrameLayout shimmerFrameLayout = headerView.findViewById(R.id.shimmer_panel);
        shimmerFrameLayout.setAutoStart(true);

        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting the counter makes nextPage return page 1, which ThemeCallback treats
                // as a replace of the list.
                adapter.resetPageNum();
                presenter.loadThemes(adapter.nextPage());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadThemes(adapter.nextPage());
                // This ends only the pull gesture; ThemeCallback.onFinish calls stopRefreshing
                // again when the reply arrives.
                refreshLayout.finishRefresh(true);
            }
        });

        coverImage = headerView.findViewById(R.id.cover_image);
        coverImage.setImageResource(R.drawable.apply_picture);
        initAdapter();
        applyText.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        // Page 1 is requested again 500 ms after view creation, as a step of the page counter as a
        // refresh is. loadThemes cancels any pending call, so this replaces the request made below
        // if that one has not finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.resetPageNum();
                presenter.loadThemes(adapter.nextPage());
            }
        }, 500);

        setupButton();
        // Cached JSON is queued for display first, so the list is not empty while the request
        // below is in flight.
        loadCachedThemes();
        presenter.onViewCreated(view);
        presenter.loadThemes(adapter.nextPage());
        refreshLayout.finishRefresh(true);
    }

    private void setupButton() {
        ImageButton button = headerView.findViewById(R.id.local_list_button);
        // The entry button is shown only when EntryButtonManager allows it, and each showing is
        // recorded through onShown.
        if (EntryButtonManager.getInstance().shouldShow()) {
            button.setVisibility(View.VISIBLE);
            EntryButtonManager.getInstance().onShown();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EntryButtonManager.getInstance().onClicked();
                }
            });
        }
    }

    @Override
    public void w() {
        super.w();
        presenter.onResume();
        // The adapter is created only in the view setup, so it is checked before use.
        if (adapter != null) {
            adapter.notifyCellSetChanged();
        }
        StatsReporter.reportEvent("apply_frag_resume");
        logResumeEvent();
    }

    /**
     * Undoes the disabling done in requestApply's result callback. The presenter calls it on
     * resume, after a preview with no interstitial, and when no interstitial can be shown.
     */
    public void enableClicks() {
        applyText.setClickable(true);
        coverImage.setClickable(true);
    }

    /**
     * Called from inside ThemeCallback.onError's UI-thread runnable, so it does not post itself.
     */
    public void revertPage() {
        adapter.revertPageNum();
    }

    /**
     * Posted because ThemeCallback.onFinish calls it from OkHttp's callback thread.
     */
    public void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh(true);
            }
        });
    }

    /**
     * On the UI thread, a true value creates the dialog if needed and shows it. A false value
     * dismisses it and clears the field, so the next show builds a new one. A false value with no
     * dialog still creates one only to dismiss it. Nothing happens if l() gives no Context.
     */
    public void showProgress(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = l();
                if (context != null) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    if (show) {
                        progressDialog.show();
                    } else {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        });
    }

    final void onLayoutReady() {
        if (headerHeight != 0) {
        }
    }

    /**
     * Reads the page-1 JSON that ThemeCallback saved, and removes this app's own theme entry
     * before showing it.
     */
    private void loadCachedThemes() {
        String json = ThemePrefs.getCachedThemes();
        if (!TextUtils.isEmpty(json)) {
            List<RecomendTheme> themes = RecomendTheme.parse(json);
            presenter.removeSelfTheme(themes);
            showThemes(themes);
        }
    }

    public void showThemes(final List<RecomendTheme> themes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true is the flag used for page 1, where the list is replaced.
                adapter.appendData(themes, true);
            }
        });
    }

    public void appendThemes(final List<RecomendTheme> themes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // false is the flag used for later pages, which are added after the current items.
                adapter.appendData(themes, false);
            }
        });
    }

    private void initAdapter() {
        adapter = new ThemeListAdapter(l(), presenter);
        listView.setAdapter(adapter);
        // Retry asks for the next page without resetting the counter.
        adapter.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadThemes(adapter.nextPage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_text || id == R.id.cover_image) {
            if (switchView.isChecked()) {
                // the debug switch deliberately crashes the app
                int crash = 1 / 0;
            } else {
                handleApplyClick();
                StatsReporter.reportClick(l(), "apply_page", "apply_btn");
            }
        } else if (id == R.id.share_map) {
            // The share text is the share_content string resource.
            String shareLink = a(R.string.share_content);
            ShareHelper.share(l(), "Share to", null, shareLink);
            StatsReporter.reportClick(l(), "apply_page", "share_btn");
        }
    }

    /**
     * Apply goes ahead only when the input method is both enabled and selected. Otherwise keyboard
     * setup is shown, and because m() is cast to MainActivity, this fragment has to be hosted by
     * that activity.
     */
    private void handleApplyClick() {
        InputMethodManager imm = (InputMethodManager) l().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ImeHelper.isEnabled(l(), imm) && ImeHelper.isSelected(l(), imm)) {
            requestApply();
        } else {
            MainActivity activity = (MainActivity) m();
            if (activity != null) {
                activity.showKeyboardSetup();
            }
        }
    }

    private void requestApply() {
        // A result disables both apply controls until enableClicks runs, then hands off to
        // presenter.handleCallFailed. onError does nothing, so the controls stay clickable in that
        // case.
        KeyboardServiceConnector.getInstance(l()).addCallback(new ShareCallback() {
            @Override
            public void onResult(int error, String msg) {
                applyText.setClickable(false);
                coverImage.setClickable(false);
                DebugLog.log(" remote serivce callback:   " + msg);
                presenter.handleCallFailed();
            }

            @Override
            public void onError(int error, String msg) {
            }
        });
    }

    /**
     * The presenter inserts native ads at index 1; the adapter is told that its cells changed
     * after each insert.
     */
    public void addAdView(int index, AdItemView view) {
        adapter.addADView(index, view);
        adapter.notifyCellSetChanged();
    }

    @Override
    public void y() {
        super.y();
        // release destroys the ad controllers and removes every queued presenter message and
        // callback, including a delayed native-ad display.
        presenter.release();
    }

    @Override
    public void x() {
        super.x();
        // presenter.onPause removes queued toasts so none appear after the screen is left.
        presenter.onPause();
    }

    /**
     * Has the same effect as revertPage; ThemeCallback's empty-page path calls this one.
     */
    public void revertPageNum() {
        adapter.revertPageNum();
    }

    private void logPageEnter() {
        StatsReporter.reportEntry(1);
    }

    private void logResumeEvent() {
        StatsReporter.reportAction("apply_page", "apply_input");
    }
}
