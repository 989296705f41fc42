/*
 * A list row that shows two theme cells side by side and handles what each cell does. fillData
 * puts a ThemeListItem's left and right themes into the cells, hides the right cell when it is
 * missing, and gives each cell a click listener bound to that theme. It reports a show only when a
 * cell gets a theme different from the one it last reported. A click opens a theme that is
 * installed; otherwise it opens the install page and records the click in ThemePrefs and the stats
 * calls.
 */
package com.cyrilor.funnykeyboard.theme.recomend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.recomend.RecomendTheme;

import lornevia.theme.AppUtils;
import lornevia.theme.DebugLog;
import lornevia.theme.PromotionStats;
import lornevia.theme.ResourceStrings;
import lornevia.theme.StatsReporter;
import lornevia.theme.ThemePrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListItemView extends LinearLayout implements View.OnClickListener {


    private ThemeListItemViewCell mLeftCellView;
    private ThemeListItemViewCell mRightCellView;
    // The theme each cell last reported as shown.
    private String leftReported;
    private String rightReported;

    public ThemeListItemView(Context context) {
        this(context, null);
    }

    public ThemeListItemView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public ThemeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row's own onClick does nothing; clicks act through the cell listeners that fillData
        // sets.
        setOnClickListener(this);
        mLeftCellView = findViewById(R.id.recomend_theme_item_cell_left);
        mRightCellView = findViewById(R.id.recomend_theme_item_cell_right);
    }

    /**
     * 填充数据
     * @param data 数据
     */
    public void fillData(final ThemeListItem data) {
        // The left cell is treated as a RecomendTheme, and the casts below depend on that.
        mLeftCellView.fillData(data.getLeftCell());
        mRightCellView.fillData(data.getRightCell());
        // INVISIBLE rather than GONE keeps the right cell's space in the layout, so the left cell
        // does not move.
        mRightCellView.setVisibility(data.getRightCell() == null ? View.INVISIBLE : View.VISIBLE);
        // A new listener is set on each bind and captures this row's data, so a recycled row opens
        // its new theme.
        mLeftCellView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAction(((RecomendTheme)data.getLeftCell()).getPkgName());
            }
        });
        // A show is reported when a cell binds another theme than the one it last reported, so a
        // recycled row reports its new themes and a rebind of the same theme reports nothing.
        String leftPkg = ((RecomendTheme)data.getLeftCell()).getPkgName();
        if (!leftPkg.equals(leftReported)) {
            leftReported = leftPkg;
            reportShow(leftPkg);
        }
        // With no right cell, the right listener and rightReported keep their values from the
        // previous bind.
        if (data.getRightCell() != null) {
            mRightCellView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction(((RecomendTheme)data.getRightCell()).getPkgName());
                }
            });
            String rightPkg = ((RecomendTheme)data.getRightCell()).getPkgName();
            if (!rightPkg.equals(rightReported)) {
                rightReported = rightPkg;
                reportShow(rightPkg);
            }
        }
    }

    private void reportShow(String pkgName) {
        PromotionStats.reportShow(getContext(),pkgName, ResourceStrings.primaryPid,
                "recomend");
    }


    /**
     * Saves the click time before reporting; PackageChangeReceiver reads it later to count an
     * install within a day of the click.
     */
    final void reportClick(String pkgName) {
        ThemePrefs.saveClickTime(pkgName);
        PromotionStats.reportClick(getContext(),pkgName, ResourceStrings.primaryPid,
                "recomend");
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * A JSONException from building the event is logged and not rethrown, so the click action goes
     * on.
     */
    public void reportThemePkgName(String pkgName) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", "click");
            data.put("module", "theme_item");
            data.put("pkg", pkgName);
            StatsReporter.reportEvent("apply_page", data);
        } catch (JSONException e) {
            DebugLog.logWithTag(ThemeListItemView.class.getName(), e.getMessage());
        }
    }

    final void clickAction(String pkgName) {
        Context context = getContext();
        if (context != null) {
            // Installed themes just open with no stats; only uninstalled ones go to the install
            // page, save a click time and send both click reports.
            if (AppUtils.isInstalled(context, pkgName)) {
                //打开已安装的主题
                AppUtils.open(context, pkgName);
            } else {
                AppUtils.openInstallPage(getContext(), pkgName, "recomend");
                reportClick(pkgName);
                reportThemePkgName(pkgName);
            }
        }
    }
}
