package lornevia.theme;

import android.view.View;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import java.util.List;

/**
 * Stand-in for the ad SDK's ad: what a card shows of it, and the display and click reports it
 * sends to the listener of the native ad that served it.
 */
public class AdData {

    private final int channelType;
    private final int adType;
    private final int showType;
    private final String sourceType;
    private final String title;
    private final String body;
    private final String iconUrl;
    private final String imageUrl;
    private final String callToAction;
    private DuNativeAd source;
    private DuAdListener listener;

    public AdData(int channelType, int adType, int showType, String sourceType, String title, String body,
                  String iconUrl, String imageUrl, String callToAction) {
        this.channelType = channelType;
        this.adType = adType;
        this.showType = showType;
        this.sourceType = sourceType;
        this.title = title;
        this.body = body;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.callToAction = callToAction;
    }

    public void attach(DuNativeAd source, DuAdListener listener) {
        this.source = source;
        this.listener = listener;
    }

    public int getAdChannelType() {
        return channelType;
    }

    public int getAdType() {
        return adType;
    }

    public int getShowType() {
        return showType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void bindView(View view) {
        displayed();
    }

    public void registerView(View view) {
        displayed();
    }

    /**
     * In this stub a click on a registered view only calls the listener's onClick, unlike the ad
     * SDK, which also opens the ad's destination for the user.
     */
    public void registerViewForInteraction(View container, List<View> clickViews) {
        displayed();
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(source);
                    }
                }
            });
        }
    }

    private void displayed() {
        if (listener != null) {
            listener.onAdDisplayed(source);
        }
    }
}
