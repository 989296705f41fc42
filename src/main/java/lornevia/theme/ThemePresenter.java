/*
 * Presenter for ThemeFragment that loads theme pages, runs a preview flow and places native and
 * interstitial ads. loadThemes keeps at most one live request by cancelling the previous Call, and
 * ThemeCallback sends the reply back to the fragment. On onResume, the previewPending and
 * previewRequested flags decide whether to open the preview, handle a return from it, or re-enable
 * apply clicks and show the loaded native ad. ThemeHandler queues the toasts, and release clears
 * it along with both ad controllers and the flags.
 */
package lornevia.theme;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.recomend.RecThemeRequestParam;
import com.cyrilor.funnykeyboard.theme.recomend.RecomendTheme;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class ThemePresenter
        extends BasePresenter
{
    private static final String TAG = ThemePresenter.class.getName();
    private DuNativeAd nativeAd;
    public boolean previewPending = false;
    private boolean previewRequested = false;
    /**
     * Field initializers run after super() has set owner, so owner and getContext work here.
     * handler, however, is assigned only in the constructor body.
     */
    ThemeFragment fragment = (ThemeFragment) owner;
    private String shareLink = getContext().getString(R.string.share_content);
    private boolean firstAd = true;
    private final ThirdPartyAdController adLoader = new ThirdPartyAdController(getContext(), AdPlacementConfig.downloadPid, 1);
    private final InstallAppAdController interstitialLoader = new InstallAppAdController(getContext(), AdPlacementConfig.amisPidSecond);
    ThemeHandler handler;
    private Call pendingCall;

    public ThemePresenter(ThemeFragment themeFragment)
    {
        super(themeFragment);
        handler = new ThemeHandler(themeFragment);
    }

    @Override
    public void onViewCreated(View view)
    {
        super.onViewCreated(view);
        if (adLoader.checkShowConditions()) {
            adLoader.setCallback(this);
        }
    }

    public void onNativeAdLoaded(DuNativeAd ad)
    {
        nativeAd = ad;
        // The first ad is shown at once; later ones wait 2 s on the handler, so release's
        // removeCallbacksAndMessages can still drop them.
        if (firstAd) {
            showNativeAd();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    showNativeAd();
                }
            }, 2000L);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (previewPending)
        {
            previewPending = false;
            openPreview();
        }
        else if (previewRequested)
        {
            previewRequested = false;
            onPreviewReturned();
        }
        else
        {
            fragment.enableClicks();
            showNativeAd();
        }
    }

    final void showNativeAd()
    {
        if (nativeAd != null)
        {
            firstAd = false;
            // firstAd is cleared only when an ad is actually shown, so ads that arrive before then
            // are also shown at once.
            BaseAdCardView adView = adLoader.createAdView(AdViewType.THEME_ITEM, nativeAd);
            fragment.addAdView(1, (AdItemView) adView);
        }
    }

    public void reportAdShown()
    {
        adLoader.reportShowForAd();
    }

    public void openPreview()
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.startActivity(new Intent("com.cyrilor.funnykeyboard.action.KEYBOARD_PREVIEW"));
            activity.overridePendingTransition(0, 0);
        }
    }

    public void markPreviewPending()
    {
        // Ignored while a preview-and-close flow is active, so that onResume takes the return path
        // instead of opening the preview again.
        if (!previewRequested) {
            previewPending = true;
        }
    }

    public void previewAndClose()
    {
        previewRequested = true;
        previewPending = false;
        openPreview();
    }

    public void onPreviewReturned()
    {
        // If an interstitial is shown, the apply controls stay disabled here; otherwise they are
        // re-enabled.
        if (!interstitialLoader.tryShowAd()) {
            fragment.enableClicks();
        }
    }

    @Override
    public void onPause()
    {
        // Only the two toast codes are removed; delayed ad runnables stay queued until release.
        handler.removeSuccessToast();
        handler.removeFailureToast();
    }

    public void release()
    {
        adLoader.destroy();
        interstitialLoader.destroy();
        previewPending = false;
        previewRequested = false;
        nativeAd = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void handleCallFailed()
    {
        // Either an interstitial is shown with this presenter as its listener, or the preview
        // opens and the apply controls are re-enabled.
        if (interstitialLoader.checkLoadConditions()) {
            interstitialLoader.showAd(this);
        } else {
            openPreview();
            fragment.enableClicks();
        }
    }

    public void loadThemes(int page)
    {
        RecThemeRequestParam param = new RecThemeRequestParam(page);
        // A cancelled call reaches ResponseCallback.onCanceled, not onError, so it neither toasts
        // nor steps the page back, but onFinish still hides the spinner.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = ThemeApi.requestThemes(param, new ThemeCallback(this, page));
    }

    public void removeSelfTheme(List<RecomendTheme> themes)
    {
        // The list must support removal. Only the first entry with this app's package is removed,
        // and its share link replaces the stored one when it is not empty.
        Iterator<RecomendTheme> iterator = themes.iterator();
        while (iterator.hasNext())
        {
            RecomendTheme theme = iterator.next();
            if ("lornevia.theme.os".equals(theme.getPkgName()))
            {
                if (!TextUtils.isEmpty(theme.getShareLink())) {
                    shareLink = theme.getShareLink();
                }
                DebugLog.log("过滤当前主题包名lornevia.theme.os");
                iterator.remove();
                break;
            }
        }
    }
}
