/*
 * A single grid cell that shows one theme's image in a SimpleDraweeView. fillData loads a
 * RecomendTheme's image URL and keeps that theme, and clears the image on null. The cell sets
 * itself as its click listener, which only logs; ThemeListItemView replaces that listener when it
 * binds the row.
 */
package com.cyrilor.funnykeyboard.theme.recomend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.recomend.RecomendTheme;
import com.cyrilor.funnykeyboard.theme.recomend.ThemeListAdapter.IBaseItem;

/**
 * 文件描述:主题item的一个分格的widget
 */

public class ThemeListItemViewCell extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView mDraweeView;
    private ImageView mFlagAppliedView;
    private ImageView mFlagHotView;

    private RecomendTheme mData;

    public ThemeListItemViewCell(Context context) {
        this(context, null);
    }

    public ThemeListItemViewCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeListItemViewCell(Context context, AttributeSet attrs,
                                 int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        // The cell layout is inflated into this frame in the constructor, so the image view
        // already exists when onFinishInflate looks it up.
        inflate(context, R.layout.recomend_theme_list_item_cell, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
        mDraweeView = findViewById(R.id.recomend_theme_list_item_cell_image);
    }

    public void fillData(IBaseItem data) {
        // A null item is not a RecomendTheme, so the check below skips it and mData keeps the
        // previous theme.
        if (data == null) {
            //只做空数据处理
            mDraweeView.setImageURI("");
        }
        // A non-null item of any other type changes neither the image nor mData.
        if (data instanceof RecomendTheme) {
            mData = (RecomendTheme) data;
            mDraweeView.setImageURI(mData.getImgUrl());
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("LorneVia","==========onClick");
    }
}
