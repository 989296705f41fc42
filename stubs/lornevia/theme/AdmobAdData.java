package lornevia.theme;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for the ad SDK's AdMob ad: an ad that may carry an app-install or a content ad.
 */
public class AdmobAdData extends AdData {

    public static class NativeAds {
        public NativeAppInstallAd appInstallAd;
        public NativeContentAd contentAd;
    }

    private final NativeAds nativeAds = new NativeAds();

    public AdmobAdData(int channelType, int adType, int showType, String sourceType, String title, String body,
                       String iconUrl, String imageUrl, String callToAction) {
        super(channelType, adType, showType, sourceType, title, body, iconUrl, imageUrl, callToAction);
    }

    public boolean hasAppInstallAd() {
        return nativeAds.appInstallAd != null;
    }

    public boolean hasContentAd() {
        return nativeAds.contentAd != null;
    }

    public NativeAds getNativeAds() {
        return nativeAds;
    }
}
