package com.cyrilor.funnykeyboard.theme.recomend;

import android.view.View;
import android.widget.FrameLayout;

import com.cyrilor.funnykeyboard.theme.recomend.view.ThemeListItem;

import lornevia.theme.AdItemView;

class ThemeListAdapter$AdHolder implements ThemeListAdapter$IHolder {

        final ThemeListAdapter adapter;
        private FrameLayout convertView;

        public ThemeListAdapter$AdHolder(ThemeListAdapter adapter, View view) {
            this.adapter = adapter;
            convertView = (FrameLayout) view;
        }

        @Override
        public void convert(ThemeListAdapter$IBaseItem item) {
            // The ad row carries the AdItemView as its left cell.
            AdItemView itemView = (AdItemView) ((ThemeListItem)item).getLeftCell();
            // The ad view is moved into the container only when it has no parent, and ads are
            // paused first.
            if (itemView.getParent() == null) {
                adapter.presenter.pauseAds();
                convertView.removeAllViews();
                convertView.addView(itemView);
            }
            itemView.bindContent();
        }
    }
