/*
 * A plain ListView subclass with only the XML-inflation constructor, so it is meant to be declared
 * in layouts.
 */
package com.cyrilor.funnykeyboard.theme.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that PullToRefreshLayout pulls.
 */
public class PullListView extends ListView {

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
