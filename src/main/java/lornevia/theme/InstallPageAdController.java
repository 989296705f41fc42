/*
 * Controls the native ad on the install page. load fetches only when canLoadAd passes. showIfReady
 * checks canShowAd, which also needs the global ad switch and reports failure codes, before it
 * shows the fetched ad. Each onAdDisplayed callback raises the stored show count, reports a show
 * and replaces nativeAd with a fresh instance that loads again, so the limits are checked again
 * before every fetch.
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
 * 安装主键盘页面广告播放控制器
 */
public class InstallPageAdController implements IDuAdController {

    private DuNativeAd nativeAd;
    private AdFetchHelper adHelper;
    private int adPlacementId;
    private Context context;

    public InstallPageAdController(Context context, int adPlacementId,
                                   int count) {
        // The context is stored as passed, not converted to the application context.
        this.context = context;
        this.adPlacementId = adPlacementId;
        nativeAd = new DuNativeAd(context, adPlacementId, count);

        nativeAd.setMobulaAdListener(nativeAdListener);
    }

    // 加载广告
    public void load() {
        if (canLoadAd()) {
            nativeAd.load();
        }
    }

    // 检测一次是否可以播放 如可以则展示
    public boolean showIfReady() {
        if (canShowAd()) {
            AdData duAdData = nativeAd.getDuAdData();
            if (duAdData != null) {
                // Show type 1 opens the full-screen activity through InterAdActivity's static
                // pendingAd field and reports the show at once; other types are registered with no
                // view. In both cases the show count rises only in onAdDisplayed.
                if (duAdData.getShowType() == 1) {
                    // 全屏广告走全屏播放器
                    InterAdActivity.pendingAd = duAdData;
                    Intent intent = new Intent(context, InterAdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    reportCurrentShow();
                } else {
                    duAdData.registerView(null);
                }
                // Returns true whenever an ad object existed, whichever path shows it.
                return true;
            } else {
                // Reached when the conditions pass but no ad has been fetched yet.
                StatsReporter.reportFailure(getContext(), "ikrsfc", "ikrsf5");
            }
        }
        return false;
    }

    // 填充广告数据
    public void fill() {
        nativeAd.fill();
    }

    // 广告监听器
    DuAdListener nativeAdListener = new DuAdListener() {

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            if (externalListener != null) {
                externalListener.onAdLoaded(ad);
            }
            DebugLog.log("ad loaded");
        }

        @Override
        public void onAdDisplayed(DuNativeAd mAd) {
            super.onAdDisplayed(mAd);
            // The show count rises only here, so the limit depends on the ad reporting that it was
            // displayed.
            AdRecords.setInstallPageShowCount(AdRecords.getInstallPageShowCount() + 1);
            reportCurrentShow();
            // 每次显示完一次  会主动加载下一个广告
            reloadAd();
        }


        @Override
        public void onError(DuNativeAd ad, AdError error) {
            // Errors are only logged; no retry or reload starts.
            DebugLog.log("ad error");
        }

        @Override
        public void onClick(DuNativeAd ad) {
            DebugLog.log("ad onclick");
            reportClick(ad.getAdChannelType());
        }

        public void onAdDismissed(DuNativeAd ad) {
            super.onAdDismissed(ad);
            if (externalListener != null) {
                externalListener.onAdDismissed(ad);
            }
        }
    };
    // 刷新重新加载广告
    final void reloadAd() {
        // Always uses count 1, not the count given to the constructor; load() checks the
        // conditions again, so no reload happens once the show limit is reached.
        nativeAd = new DuNativeAd(context, adPlacementId, 1);
        // The listener is attached to the new instance before load, so its results reach this
        // controller.
        nativeAd.setMobulaAdListener(nativeAdListener);
        load();
    }


    @Override
    public void clearCache() {
        nativeAd.clearCache();
    }

    @Override
    public void setPriority(String[] priority) {

    }

    // 销毁广告
    @Override
    public void destroy() {
        DebugLog.logWithTag("INSTALL_PAGE_AD", "destroy");
        if (adHelper != null) {
            adHelper = null;
        }
        nativeAd.destroy();
        mainHandler.removeCallbacks(null);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    DuAdListener externalListener;


    public void reportClick(int channelType) {
        StatsReporter.reportEvent("ikrac", "click", channelName(channelType));
    }

    public void reportCurrentShow() {
        reportShow(nativeAd.getAdChannelType());
    }

    public void reportShow(int adChannelType) {
        StatsReporter.reportEvent("ikrac", "show", channelName(adChannelType));
    }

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
     * Used for showing: reports each failure and also requires the global ad switch.
     */
    public boolean canShowAd() {
        return checkAdConditions(true, true);
    }

    /**
     * Used for loading: reports nothing and skips the global ad switch, so ads can still be
     * fetched while that switch is off.
     */
    public boolean canLoadAd() {
        return checkAdConditions(false, false);
    }

    // 检测广告条件
    private boolean checkAdConditions(boolean report, boolean isShow) {
        if (!AdCloudConfig.isInstallPageAdEnabled(AdRecords.getUserGroup(getContext()))) {
            if (report) {
                StatsReporter.reportFailure(getContext(), "ikrsfc", "ikrsf1");
            }
            return false;
        }
        if (!isOutOfProtectionTime()) {
            if (report) {
                StatsReporter.reportFailure(getContext(), "ikrsfc", "ikrsf2");
            }
            return false;
        }
        if (!isBelowShowLimit()) {
            if (report) {
                StatsReporter.reportFailure(getContext(), "ikrsfc", "ikrsf3");
            }
            return false;
        }
        if (isShow) {
            if (!AdSwitch.isAdEnabled(getContext())) {
                if (report) {
                    StatsReporter.reportFailure(getContext(), "ikrsfc", "ikrsf4");
                }
                return false;
            }
        }
        return true;
    }

    // 检测保护时间
    private boolean isOutOfProtectionTime() {
        long time = AdCloudConfig.getInstallPageProtectTime();
        long timeSinceLast = System.currentTimeMillis() - AdRecords.getStartTime();
        DebugLog.logWithTag("INSTALL_PAGE_AD", "保护时间" + time + " 已过时间:" + timeSinceLast);
        // Measured from the recorded start time. With a protection time of 10000 ms, exactly 10000
        // ms elapsed still fails, because the test is strict.
        return timeSinceLast > time;
    }

    // 检测展示次数
    private boolean isBelowShowLimit() {
        int showCount = AdRecords.getInstallPageShowCount();
        int maxCount = AdCloudConfig.getInstallPageShowLimit();
        DebugLog.logWithTag("INSTALL_PAGE_AD", "次数限制" + maxCount + " 已展示次数" + showCount);
        // With a limit of 2, counts 0 and 1 pass, and a count of 2 blocks both loading and
        // showing.
        return showCount < maxCount;
    }

    private Context getContext() {
        return context;
    }
}
