/*
 * Watches the touches passing to its first child and turns long vertical drags into refresh or
 * load-more calls. Only the down and up events matter: the down position is stored, and on up the
 * distance and the list's scroll edge decide which callback fires. The refreshing flag blocks
 * further triggers until finishRefresh clears it.
 */
package com.cyrilor.funnykeyboard.theme.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import lornevia.theme.RefreshListener;

/**
 * Holds the list. A drag down past the threshold while the list is at its top refreshes, a drag
 * up past it while the list is at its bottom loads more; both stay refreshing until finishRefresh.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * 80 dp in pixels, so on a density 2.0 screen it is 160 px. The field initializer runs after
     * the View constructor, so resources are available.
     */
    private final float threshold = 80 * getResources().getDisplayMetrics().density;
    private RefreshListener listener;
    private boolean refreshing = false;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the busy flag so the next qualifying drag can trigger again.
     */
    public void finishRefresh(boolean succeeded) {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
            // Assumes the list is child 0; a layout with no child would fail here.
            View list = getChildAt(0);
            // Positive when the finger moved down. With a threshold of 160 px, a drag from y=100
            // to y=300 gives 200 and triggers onRefresh if the list cannot scroll up any further.
            float distance = event.getY() - downY;
            if (distance > threshold && !list.canScrollVertically(-1)) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (-distance > threshold && !list.canScrollVertically(1)) {
                refreshing = true;
                listener.onLoadMore(this);
            }
        }
        // Every event is still passed on to the children, so the list keeps scrolling during a
        // drag; this method never consumes an event itself.
        return super.dispatchTouchEvent(event);
    }
}
