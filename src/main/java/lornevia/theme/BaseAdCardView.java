/*
 * Abstract FrameLayout base for ad cards that stores the context and AdData and routes clicks to a
 * subclass hook. The constructors store the data through bindData before any subclass constructor
 * body runs. This lets the shown subclasses call bindViews from their own constructors with adData
 * already set, and fill views later with bindContent.
 */
package lornevia.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseAdCardView extends FrameLayout implements View.OnClickListener {

    protected Context context;
    protected AdData adData;
    protected String fallbackSourceType;
    protected int cardType = -1;
    protected boolean clickable = false;
    protected boolean compactMode = false;
    private AdCardClickListener adCardClickListener;
    private DxClickListener dxClickListener;
    protected String clickInfo;

    /**
     * Sets compactMode before bindData. Neither step builds views, which is left to the subclass
     * constructors.
     */
    public BaseAdCardView(Context context, AdData adData, boolean compactMode) {
        super(context, null);
        this.compactMode = compactMode;
        bindData(context, adData);
    }

    public BaseAdCardView(Context context, AdData adData) {
        this(context, adData, false);
    }

    protected abstract void bindViews();

    public abstract void bindContent();

    public void onRecycle() {
    }

    @Override
    public void onClick(View v) {
        // Any view that has this card as its click listener ends up in the subclass hook
        // onItemClicked.
        onItemClicked(v);
    }

    protected abstract void onItemClicked(View v);

    public void setDXClickListener(DxClickListener dxClickListener) {
        this.dxClickListener = dxClickListener;
    }

    public void setAdCardClickListener(AdCardClickListener cardClickListener) {
        this.adCardClickListener = cardClickListener;
    }

    public void setClickInfo(String clickInfo) {
        this.clickInfo = clickInfo;
    }

    public int getCardType() {
        return cardType;
    }

    public String getSourceType() {
        // Returns fallbackSourceType only when adData is null and the fallback is non-empty. In
        // every other case it calls adData.getSourceType(), which needs adData to be non-null.
        return adData == null && !TextUtils.isEmpty(fallbackSourceType) ? fallbackSourceType : adData.getSourceType();
    }

    protected void bindData(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    public int getAdChannelType() {
        // Reports 0 when no ad data is bound, so callers can compare channel codes without their
        // own null check.
        return adData != null ? adData.getAdChannelType() : 0;
    }
}
