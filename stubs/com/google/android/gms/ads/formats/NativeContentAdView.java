package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google ads SDK's content ad view: it keeps its logo view and its ad.
 */
public class NativeContentAdView extends NativeAdView {

    private View logoView;
    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    /**
     * Kept only; the SDK's view attaches the ad for tracking.
     */
    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
