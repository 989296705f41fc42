package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google ads SDK's app-install ad.
 */
public class NativeAppInstallAd {
}
