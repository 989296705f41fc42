/*
 * Displays one full-screen ad card built from a static field, and closes itself at once when there
 * is nothing to show.
 */
package com.cyrilor.funnykeyboard.theme.ad;

import android.app.Activity;
import android.os.Bundle;

import lornevia.theme.AdData;
import lornevia.theme.AdViewFactory;
import lornevia.theme.AdViewType;
import lornevia.theme.BaseAdCardView;

/**
 * The full-screen ad. The controllers hand it the ad through pendingAd before they start it.
 */
public class InterAdActivity extends Activity {

    /**
     * Static hand-off: callers set it before starting the activity, and onCreate reads it. It is
     * never cleared here.
     */
    public static AdData pendingAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAdCardView card = pendingAd == null ? null
                : AdViewFactory.createAdView(this, AdViewType.THEME_ITEM, pendingAd, false);
        // Both a null pendingAd and a factory that returns null end the activity before any layout
        // is set.
        if (card == null) {
            finish();
            return;
        }
        card.bindContent();
        setContentView(card);
    }
}
