/*
 * Renders a simpler ad card from a single layout, whatever the ad type. bindViews, called from the
 * constructor, inflates the layout without a parent, registers the card together with five of its
 * child views for ad interaction, and only then adds the layout as a child. bindContent fills the
 * headline, body, images and call-to-action text from AdData.
 */
package lornevia.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrilor.funnykeyboard.theme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Native类型卡片
 */

public class SimpleAdCardView extends AdItemView {

    private SimpleDraweeView iconView;
    private SimpleDraweeView imageView;
    private ImageView secondaryImageView;
    private ImageView tertiaryImageView;
    private TextView headlineView;
    private TextView bodyView;
    private TextView ctaView;

    private View rootView;

    public SimpleAdCardView(Context context, AdData adData) {
        super(context, adData);
        bindViews();
    }


    @Override
    protected void bindViews() {
        // Inflated detached from any parent, so the addView call at the end is what places the
        // layout inside the card.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_dx_native_ad_2, null, false);
        iconView = rootView.findViewById(R.id.icon);
        imageView = rootView.findViewById(R.id.app_image);
        headlineView = rootView.findViewById(R.id.headline);
        bodyView = rootView.findViewById(R.id.body);
        secondaryImageView = rootView.findViewById(R.id.app_image_small);
        tertiaryImageView = rootView.findViewById(R.id.app_image_tiny);
        ctaView = rootView.findViewById(R.id.cta);

        // Only these five views are registered; the two small image views are looked up but left
        // out of the list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imageView);
        clickViews.add(headlineView);
        clickViews.add(bodyView);
        clickViews.add(iconView);
        clickViews.add(ctaView);

        // The card itself is passed as the container, so registration sees the card before the
        // inflated layout has been added to it.
        adData.registerViewForInteraction(this, clickViews);
        addView(rootView);
    }

    @Override
    public void bindContent() {

        headlineView.setText(adData.getTitle());
        bodyView.setText(adData.getBody());

        iconView.setImageURI(adData.getIconUrl());
        imageView.setImageURI(adData.getImageUrl());
        ctaView.setText(adData.getCallToAction());

    }


    @Override
    protected void onItemClicked(View v) {
    }

}
