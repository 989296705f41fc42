package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google ads SDK's content ad.
 */
public class NativeContentAd {
}
