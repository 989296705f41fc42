/*
 * Wraps a DuNativeAd for one placement, gates both loading and display behind a shared set of
 * conditions, and reports shows and clicks to StatsReporter. The internal listener forwards loads
 * and dismissals to externalListener. On each display it increments the stored show count, reports
 * the show, and replaces the ad with a fresh one-ad instance that starts loading at once.
 * showInterstitial either launches InterAdActivity for channel 1 data or binds the data in place.
 * canShowAd and canLoadAd share checkAdConditions, which tests a cloud toggle, a protection window
 * and a show limit, plus, for display only, whether the keyboard package is installed.
 */
package lornevia.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.IDuAdController;
import com.cyrilor.funnykeyboard.theme.ad.InterAdActivity;

/**
 * Du 广告管理器封装
 */
public class DuAdManager implements IDuAdController {

    private DuNativeAd nativeAd;
    private Context context;
    private int placementId;

    private AdFetchHelper listenerHolder;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    DuAdListener externalListener;

    /**
     * Only onAdLoaded and onAdDismissed reach externalListener; errors and clicks are handled only
     * here.
     */
    DuAdListener adListener = new DuAdListener() {
        @Override
        public void onError(DuNativeAd duNativeAd, AdError adError) {
            DebugLog.log("ad error");
        }

        @Override
        public void onAdLoaded(DuNativeAd duNativeAd) {
            if (externalListener != null) {
                externalListener.onAdLoaded(duNativeAd);
            }
            DebugLog.log("ad loaded");
        }

        @Override
        public void onAdDismissed(DuNativeAd duNativeAd) {
            super.onAdDismissed(duNativeAd);
            if (externalListener != null) {
                externalListener.onAdDismissed(duNativeAd);
            }
        }

        @Override
        public void onClick(DuNativeAd duNativeAd) {
            DebugLog.log("ad onclick");
            // Click reports use the channel of the instance passed to the callback, while
            // reportShown reads the current nativeAd field.
            reportClick(duNativeAd.getAdChannelType());
        }

        @Override
        public void onAdDisplayed(DuNativeAd duNativeAd) {
            super.onAdDisplayed(duNativeAd);
            // The stored count goes up with every display, and isUnderShowLimit compares against
            // it.
            AdRecords.setInstallPageShowCount(AdRecords.getInstallPageShowCount() + 1);
            reportShown();
            // Each display replaces the old instance so the next show uses a newly loaded ad. The
            // load still has to pass canLoadAd: with a limit of 3, the third display raises the
            // count to 3, 3 < 3 fails, and no reload happens.
            reloadAd();
        }
    };

    /**
     * count is used only for this first DuNativeAd; every reload afterwards requests 1.
     */
    public DuAdManager(Context context, int placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        nativeAd = new DuNativeAd(context, placementId, count);
        nativeAd.setMobulaAdListener(adListener);
    }

    public boolean showInterstitial() {
        boolean ret = false;
        if (canShowAd()) {
            AdData adData = nativeAd.getDuAdData();
            if (adData != null) {
                // Channel 1 data is handed to InterAdActivity through a static field before the
                // activity starts. NEW_TASK is set because startActivity is called on a plain
                // Context.
                if (adData.getAdChannelType() == 1) {
                    InterAdActivity.pendingAd = adData;
                    Intent intent = new Intent(context, InterAdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ret = true;
                    reportShown();
                } else {
                    // Other channels bind with a null view and return true without calling
                    // reportShown here.
                    adData.bindView(null);
                    ret = true;
                }
            } else {
                // The conditions passed but no ad data is available, which is reported under its
                // own failure code.
                StatsReporter.reportFailure(context, "iksfc", "iksf5");
            }
        }
        return ret;
    }

    /**
     * Reattaches the same listener so that displays of the new instance keep counting and
     * reloading.
     */
    final void reloadAd() {
        nativeAd = new DuNativeAd(context, placementId, 1);
        nativeAd.setMobulaAdListener(adListener);
        load();
    }

    @Override
    public void fill() {
        nativeAd.fill();
    }

    @Override
    public void load() {
        if (canLoadAd()) {
            nativeAd.load();
        }
    }

    @Override
    public void destroy() {
        DebugLog.logWithTag("INSTALL_PAGE_AD", "destroy");
        if (listenerHolder != null) {
            listenerHolder = null;
        }
        nativeAd.destroy();
        mainHandler.removeCallbacks(null);

    }

    @Override
    public void clearCache() {
        nativeAd.clearCache();
    }

    @Override
    public void setPriority(String[] priority) {
    }

    public void reportClick(int channel) {
        //report ad click info
        StatsReporter.reportEvent("ikac", "click", channelName(channel));
    }

    public void reportShown() {
        reportShow(nativeAd.getAdChannelType());
    }

    public void reportShow(int channel) {
        StatsReporter.reportEvent("ikac", "show", channelName(channel));
    }

    /**
     * Maps channel codes to report labels: 14 gives "amis", 17 gives "fbis", 1 gives "download",
     * and anything else gives "error".
     */
    private String channelName(int channel) {
        String ret;
        if (channel == 14) {
            ret = "amis";
        } else if (channel == 17) {
            ret = "fbis";
        } else if (channel == 1) {
            ret = "download";
        } else {
            ret = "error";
        }
        return ret;
    }

    /**
     * Display check: reports the first failing reason and also requires the keyboard package to be
     * installed.
     */
    public boolean canShowAd() {
        return checkAdConditions(true, true);
    }

    /**
     * Load check: the same toggle, window and limit tests, but silent and without the
     * installed-package test.
     */
    public boolean canLoadAd() {
        return checkAdConditions(false, false);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so at most one failure code
     * is reported per call. For example, with the toggle off only iksf1 is reported and nothing
     * else is evaluated.
     */
    private boolean checkAdConditions(boolean report, boolean checkInstall) {
        boolean ret = false;
        boolean toggleOn = AdCloudConfig.isInstallPageAdEnabled(AdRecords.getUserGroup(getAppContext()));
        DebugLog.logWithTag("INSTALL_PAGE_AD", "开关" + toggleOn + " organic:" + AdRecords.getUserGroup(getAppContext()));
        if (!toggleOn) {
            if (report) {
                StatsReporter.reportFailure(getAppContext(), "iksfc", "iksf1");
            }
        } else if (!isOutsideProtectionWindow()) {
            if (report) {
                StatsReporter.reportFailure(getAppContext(), "iksfc", "iksf2");
            }
        } else if (!isUnderShowLimit()) {
            if (report) {
                StatsReporter.reportFailure(getAppContext(), "iksfc", "iksf3");
            }
        } else if (checkInstall && !AppUtils.isInstalled(getAppContext(), "com.cyrilor.funnykeyboard")) {

            if (report) {
                StatsReporter.reportFailure(getAppContext(), "iksfc", "iksf4");
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * True only once strictly more time has passed since the recorded start time than the cloud
     * protect time. With gap 60000 and passed 60000 it still returns false.
     */
    private boolean isOutsideProtectionWindow() {
        long gap = AdCloudConfig.getInstallPageProtectTime();
        long passed = System.currentTimeMillis() - AdRecords.getStartTime();
        DebugLog.logWithTag("INSTALL_PAGE_AD", "保护时间" + gap + " 已过时间:" + passed);
        return passed > gap;
    }

    /**
     * Strict less-than comparison: with a limit of 3, counts 0 to 2 pass and a count of 3 blocks
     * further shows and loads.
     */
    private boolean isUnderShowLimit() {
        int showTimes = AdRecords.getInstallPageShowCount();
        int maxTimes = AdCloudConfig.getInstallPageShowLimit();
        DebugLog.logWithTag("INSTALL_PAGE_AD", "次数限制" + maxTimes + " 已展示次数" + showTimes);
        return showTimes < maxTimes;
    }

    private Context getAppContext() {
        return context;
    }
}
