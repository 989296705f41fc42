/*
 * Pairs two list cells into one row for the theme list adapter; either side can be any IBaseItem.
 */
package com.cyrilor.funnykeyboard.theme.recomend.view;

import com.cyrilor.funnykeyboard.theme.recomend.ThemeListAdapter;

/**
 * One list row: two themes, or an ad on the left with nothing on the right.
 */
public class ThemeListItem implements ThemeListAdapter.IBaseItem {

    private final ThemeListAdapter.IBaseItem left;
    /**
     * The constructor accepts null here without checks, which is how an ad row leaves its right
     * side empty.
     */
    private final ThemeListAdapter.IBaseItem right;

    public ThemeListItem(ThemeListAdapter.IBaseItem left, ThemeListAdapter.IBaseItem right) {
        this.left = left;
        this.right = right;
    }

    public ThemeListAdapter.IBaseItem getLeftCell() {
        return left;
    }

    public ThemeListAdapter.IBaseItem getRightCell() {
        return right;
    }
}
