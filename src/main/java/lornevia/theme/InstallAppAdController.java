/*
 * Decides whether and how to show an install-app native ad. The constructor prefills the ad when
 * the conditions already pass. showAd calls tryShowAd, which prefers a cached ad and otherwise
 * uses one that the listener has marked loaded; full-screen ads open through InterAdActivity. When
 * nothing shows, showAd starts one load unless a load is pending, then tells the presenter to
 * preview and close. Each successful show raises the stored show count that the limit check reads.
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

public class InstallAppAdController implements IDuAdController {

    private static final String TAG = InstallAppAdController.class.getName();
    Context context;
    private int placementId;
    private DuNativeAd nativeAd;
    private AdFetchHelper adHelper;

    public InstallAppAdController(Context context, int placementId) {
        this(context, placementId, 1);
    }

    public InstallAppAdController(Context context, int placementId,
                                  int count) {
        // Only the application context is kept, and it is used to start activities with
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new DuNativeAd(context, placementId, count);
        nativeAd.setMobulaAdListener(nativeAdListener);
        if (checkLoadConditions()) {
            fill();
        }
    }

    // 填充广告数据
    public void fill() {
        nativeAd.fill();
    }

    // 加载广告
    public void load() {
        nativeAd.load();
    }

    // 销毁广告
    @Override
    public void destroy() {
        DebugLog.logWithTag(TAG, "destroy");
        if (adHelper != null) {
            adHelper = null;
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

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 最新的 广告是否加载成功的状态
    boolean loaded = false;
    // 是否已经调用过load
    boolean loading = false;

    DuAdListener externalListener;

    // 广告监听器
    DuAdListener nativeAdListener = new DuAdListener() {

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            loading = false;
            loaded = true;
            if (externalListener != null) {
                externalListener.onAdLoaded(ad);
            }
            DebugLog.log("ad loaded");
        }


        @Override
        public void onError(DuNativeAd ad, AdError error) {
            loading = false;
            loaded = false;
            DebugLog.log("ad error");
            StatsReporter.reportFailure(context, "iac", "iasf5");
        }

        @Override
        public void onAdDisplayed(DuNativeAd mAd) {
            super.onAdDisplayed(mAd);
        }

        @Override
        public void onClick(DuNativeAd ad) {
            DebugLog.log("ad onclick");
            reportClickForAd();
        }

        public void onAdDismissed(DuNativeAd ad) {
            super.onAdDismissed(ad);
            if (externalListener != null) {
                externalListener.onAdDismissed(ad);
            }
        }
    };

    // 显示广告（加载）
    public void showAd(ThemePresenter callback) {
        if (tryShowAd()) {
            callback.markPreviewPending();
        } else {
            if (!loading) {
                loading = true;
                loaded = false;
                this.load();
            }

            callback.previewAndClose();
        }
    }

    // 尝试显示一次
    public boolean tryShowAd() {
        // A cached ad takes precedence over a loaded one, and the show count rises before the ad
        // is launched. Nothing shows while the switches, protection time or show limit forbid it.
        if (!checkLoadConditions()) {
            return false;
        }
        AdData cacheAd = nativeAd.getCacheAd();
        if (cacheAd != null) {
            AdRecords.setInstallAppShowCount(AdRecords.getInstallAppShowCount() + 1);
            reportShow(cacheAd.getAdChannelType());
            // Show type 1 hands the ad over through InterAdActivity's static pendingAd field and
            // opens that activity; other types are registered with no view.
            if (cacheAd.getShowType() == 1) {
                // 全屏广告走全屏播放器
                InterAdActivity.pendingAd = cacheAd;
                Intent intent = new Intent(context, InterAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else {
                cacheAd.registerView(null);
                return true;
            }
        }

        // loaded is cleared first, so the ad counts as used even when getDuAdData returns null.
        // That case still returns true, without showing or counting anything.
        if (loaded) {
            loaded = false;
            AdData duAdData = nativeAd.getDuAdData();
            if (duAdData != null) {
                AdRecords.setInstallAppShowCount(AdRecords.getInstallAppShowCount() + 1);
                reportShowForAd();
                if (duAdData.getShowType() == 1) {
                    // 全屏广告走全屏播放器
                    InterAdActivity.pendingAd = duAdData;
                    Intent intent = new Intent(context, InterAdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } else {
                    duAdData.registerView(null);
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    public void reportShowForAd() {
        reportShow(nativeAd.getAdChannelType());
    }

    public void reportShow(int adChannelType) {
        StatsReporter.reportEvent("iaac", "show", channelName(adChannelType));
    }

    public void reportClickForAd() {
        reportClick(nativeAd.getAdChannelType());
    }

    public void reportClick(int channelType) {
        StatsReporter.reportEvent("iaac", "click", channelName(channelType));
    }

    /**
     * Maps three known channel codes to stats labels; any other code is reported as error.
     */
    private String channelName(int channelType) {
        if (channelType == 14) {
            return "amis";
        } else if (channelType == 17) {
            return "fbis";
        } else if (channelType == 1) {
            return "download";
        }
        return "error";
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each call reports at most one
     * failure code: global ad switch, cloud switch for the user's group, protection time, then the
     * show limit.
     */
    public boolean checkLoadConditions() {
        boolean isAdEnable = AdSwitch.isAdEnabled(getContext());
        boolean isCloudEnabled = AdCloudConfig.isInstallAppAdEnabled(AdRecords.getUserGroup(getContext()));
        if (!isAdEnable) {
            StatsReporter.reportFailure(getContext(), "iac", "iasf4");
            return false;
        }
        if (!isCloudEnabled) {
            StatsReporter.reportFailure(getContext(), "iac", "iasf1");
            return false;
        }
        if (!isOutOfProtectionTime()) {
            StatsReporter.reportFailure(getContext(), "iac", "iasf2");
            return false;
        }
        if (!isBelowShowLimit()) {
            StatsReporter.reportFailure(getContext(), "iac", "iasf3");
            return false;
        }

        return true;
    }

    private Context getContext() {
        return context;
    }

    private boolean isOutOfProtectionTime() {
        long time = AdCloudConfig.getInstallAppProtectTime();
        // Elapsed time is measured from the recorded start time, not from the last show. With a
        // protection time of 60000 ms, a start 30 s ago fails and one 61 s ago passes.
        long timeSinceLast = System.currentTimeMillis() - AdRecords.getStartTime();
        return timeSinceLast > time;
    }

    private boolean isBelowShowLimit() {
        int showCount = AdRecords.getInstallAppShowCount();
        int maxCount = AdCloudConfig.getInstallAppShowLimit();
        // The comparison is strict: with a limit of 3, shows are allowed at counts 0, 1 and 2, and
        // a limit of 0 blocks every show.
        return showCount < maxCount;
    }

}
