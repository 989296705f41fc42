/*
 * Renders a native ad card with one of two layouts chosen by ad type. Type 1 inflates an
 * app-install layout and wires its views into a NativeAppInstallAdView; any other type inflates a
 * content layout wired into a NativeContentAdView. bindViews runs from the constructor.
 * bindContent later fills text and images from AdData, binds the call-to-action view, and, for
 * AdmobAdData, attaches the matching Admob native ad object to the ad view of that layout.
 */
package lornevia.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.cyrilor.funnykeyboard.theme.R;

/**
 * Native类型卡片
 */

public class NativeAdCardView extends AdItemView {

    private SimpleDraweeView iconView;
    private SimpleDraweeView imageView;
    private ImageView secondaryImageView;
    private ImageView tertiaryImageView;
    private TextView headlineView;
    private TextView bodyView;
    private TextView ctaView;
    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;

    private View rootView;

    public NativeAdCardView(Context context, AdData adData) {
        super(context, adData);
        bindViews();
    }


    @Override
    protected void bindViews() {
        // Requires a non-null adData. The type decides the layout and which of installAdView or
        // contentAdView gets set; the other one stays null.
        if (adData.getAdType() == 1) {

            // Inflating with this card as root attaches the layout directly, with no separate
            // addView call.
            rootView = LayoutInflater.from(context).inflate(R.layout.item_dx_native_ad, this);

            installAdView = rootView.findViewById(R.id.ad_view);
            iconView = rootView.findViewById(R.id.icon);
            imageView = rootView.findViewById(R.id.app_image);
            headlineView = rootView.findViewById(R.id.headline);
            bodyView = rootView.findViewById(R.id.body);
            ctaView = rootView.findViewById(R.id.cta);
            secondaryImageView = rootView.findViewById(R.id.app_image_small);
            tertiaryImageView = rootView.findViewById(R.id.app_image_tiny);

            installAdView.setHeadlineView(headlineView);
            installAdView.setBodyView(bodyView);
            installAdView.setImageView(imageView);
            installAdView.setIconView(iconView);
            installAdView.setCallToActionView(ctaView);
        } else {

            rootView = LayoutInflater.from(context).inflate(R.layout.item_dx_native_ad_1, this);

            contentAdView = rootView.findViewById(R.id.ad_view);
            iconView = rootView.findViewById(R.id.icon);
            imageView = rootView.findViewById(R.id.app_image);
            headlineView = rootView.findViewById(R.id.headline);
            bodyView = rootView.findViewById(R.id.body);
            ctaView = rootView.findViewById(R.id.cta);
            secondaryImageView = rootView.findViewById(R.id.app_image_small);
            tertiaryImageView = rootView.findViewById(R.id.app_image_tiny);


            contentAdView.setHeadlineView(headlineView);
            contentAdView.setBodyView(bodyView);
            contentAdView.setImageView(imageView);
            // The content layout registers the icon view as the logo, whereas the install layout
            // registers it as the icon.
            contentAdView.setLogoView(iconView);
            contentAdView.setCallToActionView(ctaView);

        }
    }


    @Override
    public void bindContent() {
        headlineView.setText(adData.getTitle());
        // Caps the body at two lines before its text is set.
        bodyView.setMaxLines(2);
        bodyView.setText(adData.getBody());
        adData.getIconUrl();
        ctaView.setText(adData.getCallToAction());

        iconView.setImageURI(adData.getIconUrl());
        imageView.setImageURI(adData.getImageUrl());

        // The call-to-action view is bound for every AdData, before the Admob-specific attachment
        // below.
        adData.bindView(ctaView);
        if (adData instanceof AdmobAdData) {
            AdmobAdData nativeAdData = (AdmobAdData) adData;
            // Type 1 uses installAdView and type 0 uses contentAdView. A type other than 0 or 1
            // gets the content layout from bindViews but no Admob ad attached here.
            if (adData.getAdType() == 1) {
                // Skips attachment when the view is absent or the ad object for that format is
                // missing.
                if (installAdView != null && nativeAdData.hasAppInstallAd()) {
                    installAdView.setNativeAd(nativeAdData.getNativeAds().appInstallAd);
                }
            } else if (adData.getAdType() == 0) {
                if (contentAdView != null && nativeAdData.hasContentAd()) {
                    contentAdView.setNativeAd(nativeAdData.getNativeAds().contentAd);
                }
            }
        }

    }

    @Override
    protected void onItemClicked(View v) {

    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }
}
