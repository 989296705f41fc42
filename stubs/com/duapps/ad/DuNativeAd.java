package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import lornevia.theme.AdData;

/**
 * Stand-in for the ad SDK's native ad. It serves no ad unless a run's or a test's own call to
 * queueAd put one up for the placement; load() then answers onAdLoaded with the ad fill() cached
 * or the next queued one, else onError (no fill).
 */
public class DuNativeAd {

    private static final Map<Integer, Queue<AdData>> queued = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int pid;
    private DuAdListener listener;
    private AdData loaded;
    private AdData cached;

    public DuNativeAd(Context context, int pid, int count) {
        this.pid = pid;
    }

    public static synchronized void queueAd(int pid, AdData ad) {
        if (!queued.containsKey(pid)) {
            queued.put(pid, new ArrayDeque<AdData>());
        }
        queued.get(pid).add(ad);
    }

    public static synchronized void clearQueue() {
        queued.clear();
    }

    private static synchronized AdData take(int pid) {
        Queue<AdData> ads = queued.get(pid);
        return ads == null ? null : ads.poll();
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdData ad = cached != null ? getCacheAd() : take(pid);
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onError(DuNativeAd.this, AdError.NO_FILL);
                } else {
                    loaded = ad;
                    ad.attach(DuNativeAd.this, listener);
                    listener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    /**
     * Caches a queued ad, which getCacheAd hands out once.
     */
    public void fill() {
        AdData ad = take(pid);
        if (ad != null) {
            cached = ad;
            ad.attach(this, listener);
        }
    }

    public AdData getCacheAd() {
        AdData ad = cached;
        cached = null;
        return ad;
    }

    public AdData getDuAdData() {
        return loaded;
    }

    public int getAdChannelType() {
        return loaded == null ? -1 : loaded.getAdChannelType();
    }

    public void destroy() {
        listener = null;
        loaded = null;
    }

    public void clearCache() {
        cached = null;
    }
}
