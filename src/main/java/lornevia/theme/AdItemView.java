/*
 * Abstract ad card that can sit in the theme list as an adapter item and adds nothing beyond
 * BaseAdCardView.
 */
package lornevia.theme;

import android.content.Context;

import com.cyrilor.funnykeyboard.theme.recomend.ThemeListAdapter;

/**
 * Native类型卡片
 */

public abstract class AdItemView extends BaseAdCardView implements ThemeListAdapter.IBaseItem {

    public AdItemView(Context context, AdData adData) {
        super(context, adData);
    }

}
