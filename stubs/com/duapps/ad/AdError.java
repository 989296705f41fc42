package com.duapps.ad;

/**
 * Stand-in for the ad SDK's error.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "no fill");

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
