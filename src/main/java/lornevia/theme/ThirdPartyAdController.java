/*
 * Loads third-party native ads for a presenter and retries failed loads. The constructor fills
 * only when checkShowConditions passes. setCallback stores the presenter and starts a load. The
 * listener passes loaded ads to the presenter and to any external listener. Errors retry through
 * reloadAd up to three times, and a click resets that budget and loads a fresh ad. reloadAd does
 * nothing while the loading flag shows a fetch in progress.
 */
package lornevia.theme;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.IDuAdController;

public class ThirdPartyAdController implements IDuAdController {

    static final String TAG = ThirdPartyAdController.class.getName();
    // 三方广告 Id
    int placementId;
    Context context;
    private DuNativeAd nativeAd;
    private AdFetchHelper adHelper;
    private BaseAdCardView adView;
    // 广告回调
    ThemePresenter adCallback;

    public ThirdPartyAdController(Context context, int placementId,
                                  int count) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new DuNativeAd(context, placementId, count);
        nativeAd.setMobulaAdListener(nativeAdListener);
        if (checkShowConditions()) {
            fill();
        }
    }

    /**
     * Must run before any ad loads, because onAdLoaded calls the presenter without a null check;
     * it also starts the first load.
     */
    public void setCallback(ThemePresenter themePresenter) {
        adCallback = themePresenter;
        load();
    }

    // 填充广告数据
    public void fill() {
        nativeAd.fill();
    }

    // 预加载广告
    public void load() {
        // load does not check the show conditions, so it fetches even when checkShowConditions
        // would fail.
        loading = true;
        nativeAd.load();
    }


    // 销毁广告
    @Override
    public void destroy() {
        DebugLog.logWithTag(TAG, "destroy");
        if (adView != null) {
            adView.onRecycle();
            adView = null;
        }
        if (adHelper != null) {
            adHelper = null;
        }
        nativeAd.destroy();
    }

    @Override
    public void clearCache() {
        nativeAd.clearCache();
    }

    @Override
    public void setPriority(String[] priority) {

    }

    // 广告加载中
    boolean loading = false;
    // 剩余的重试次数
    int retryCount = 3;

    DuAdListener externalListener;

    // 广告监听器
    private DuAdListener nativeAdListener = new DuAdListener() {

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            DebugLog.logWithTag(TAG, placementId + " ad error");
            if (externalListener != null) {
                externalListener.onError(ad, error);
            }
            StatsReporter.reportFailure(context, "tlac", "tlsf4");
            // loading is cleared before reloadAd so that the reload is not skipped.
            loading = false;
            if (retryCount > 0) {
                retryCount--;
                DebugLog.logWithTag("fun_keyboard", "load error, retry again");
                reloadAd();
            }
        }

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            // A success restores the full retry budget for later errors.
            retryCount = 3;
            loading = false;
            adCallback.onNativeAdLoaded(ad);

            if (externalListener != null) {
                externalListener.onAdLoaded(ad);
            }
            DebugLog.logWithTag(TAG, "ad loaded");
        }

        @Override
        public void onClick(DuNativeAd ad) {
            reportClick(ad.getAdChannelType());
            DebugLog.logWithTag(TAG, "ad onclick");
            if (externalListener != null) {
                externalListener.onClick(ad);
            }
            // 用户点击后重置重试次数并重新加载
            retryCount = 3;
            reloadAd();
        }

        @Override
        public void onAdDisplayed(DuNativeAd mAd) {
            super.onAdDisplayed(mAd);
        }
    };

    // 刷新重新加载广告
    public void reloadAd() {
        if (!loading) {
            // Always uses count 1, not the constructor's count.
            nativeAd = new DuNativeAd(context, placementId, 1);
            // The listener is attached before load, so the new instance's results come back here.
            nativeAd.setMobulaAdListener(nativeAdListener);
            load();
        }
    }


    public BaseAdCardView createAdView(AdViewType style, DuNativeAd ad) {
        // Builds a card from the given ad's data, not from the controller's current nativeAd.
        return AdViewFactory.createAdView(context, style, ad.getDuAdData(), false);
    }

    public void reportShowForAd() {
        reportShow(nativeAd.getAdChannelType());
    }

    public void reportShow(int adChannelType) {
        StatsReporter.reportEvent("tlaac", "show", channelName(adChannelType));
    }

    public void reportClick(int adChannelType) {
        StatsReporter.reportEvent("tlaac", "click", channelName(adChannelType));
    }

    private String channelName(int channelType) {
        // Maps three channel codes to labels and anything else to error; this set differs from the
        // install controllers' mapping.
        if (channelType == 4) {
            return "admob";
        } else if (channelType == 5) {
            return "mopub";
        } else if (channelType == 1) {
            return "download";
        }
        return "error";
    }

    // 检测是否满足加载条件
    public boolean checkShowConditions() {
        boolean isAdEnable = AdSwitch.isAdEnabled(getContext());
        boolean isCloudEnabled = AdCloudConfig.isThirdPartyAdEnabled(AdRecords.getUserGroup(getContext()));
        if (!isAdEnable) {
            StatsReporter.reportFailure(getContext(), "tlac", "tlsf3");
            return false;
        }
        if (!isCloudEnabled) {
            StatsReporter.reportFailure(getContext(), "tlac", "tlsf1");
            return false;
        }
        if (!isOutOfProtectionTime()) {
            StatsReporter.reportFailure(getContext(), "tlac", "tlsf2");
            return false;
        }

        return true;
    }

    private Context getContext() {
        return context;
    }

    // 检测保护时间
    private boolean isOutOfProtectionTime() {
        long time = AdCloudConfig.getThirdPartyProtectTime();
        // Time is measured from the recorded start time, and the strict test means that elapsed
        // time equal to the protection time still fails.
        long timeSinceLast = System.currentTimeMillis() - AdRecords.getStartTime();
        return timeSinceLast > time;
    }
}
