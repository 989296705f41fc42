/*
 * Picks a card view for an ad. For THEME_ITEM, channel type 4 gets a NativeAdCardView and channel
 * 5 or 1 gets a SimpleAdCardView. Any other view type or channel returns null.
 */
package lornevia.theme;

import android.content.Context;

/**
 * 广告视图工厂类
 */

public class AdViewFactory {

    public static BaseAdCardView createAdView(Context context, AdViewType type, AdData adData, boolean inList) {
        BaseAdCardView adView = null;

        if (type == AdViewType.THEME_ITEM) {
            if (adData.getAdChannelType() == 4) {
                adView = new NativeAdCardView(context, adData);
            } else if (adData.getAdChannelType() == 5 || adData.getAdChannelType() == 1) {
                adView = new SimpleAdCardView(context, adData);
            }
        }

        return adView;
    }
}
