package com.cyrilor.funnykeyboard.theme.recomend;

import android.view.View;
import android.widget.Button;

import com.cyrilor.funnykeyboard.theme.R;

class ThemeListAdapter$EmptyHolder implements ThemeListAdapter$IHolder {
        final ThemeListAdapter adapter;
        private Button retryBtn;

        public ThemeListAdapter$EmptyHolder(ThemeListAdapter adapter, View view) {
            this.adapter = adapter;
            retryBtn = (Button) view.findViewById(R.id.reload_btn);
        }

        @Override
        public void convert(ThemeListAdapter$IBaseItem item) {
            // With no listener set, the button keeps whatever listener it had before.
            if (adapter.retryClickListener != null) {
                retryBtn.setOnClickListener(adapter.retryClickListener);
            }
        }
    }
