/*
 * Turns a flat list of recommended themes into list rows that hold two themes each. It can insert
 * one ad row at a stored position, and it shows a single retry row when there are no rows.
 * appendData fills mCellData and calls notifyCellSetChanged, which rebuilds mData from it and
 * refreshes the list. getItemViewType picks one of three row kinds, and getView inflates the
 * matching layout once per recycled view, keeping an IHolder in the view's tag that binds each
 * row. The page counter is only stored here for the caller's paging.
 */
package com.cyrilor.funnykeyboard.theme.recomend;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyrilor.funnykeyboard.theme.R;
import com.cyrilor.funnykeyboard.theme.recomend.view.ThemeListItem;
import com.cyrilor.funnykeyboard.theme.recomend.view.ThemeListItemView;

import lornevia.theme.AdItemView;
import lornevia.theme.ThemePresenter;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends BaseAdapter {

    /**
     * These values index the list's recycled-view pools, so each must stay below the 3 that
     * getViewTypeCount returns.
     */
    private static final int TYPE_COMMON = 0;
    private static final int TYPE_AD     = 1;
    private static final int TYPE_EMPTY  = 2;

    private Context mContext;

    private LayoutInflater mInflater;
    //广告视图
    private Pair<Integer, AdItemView> adViewCell;

    /**
     * mData holds the rows built from mCellData plus the optional ad row; notifyCellSetChanged
     * rebuilds it from scratch each time.
     */
    private List<ThemeListItem> mData;
    private List<RecomendTheme> mCellData;

    final ThemePresenter presenter;
    // 翻页，页码
    private int pageNum = 0;

    public ThemeListAdapter(Context context, ThemePresenter presenter) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mCellData = new ArrayList<>();
        this.presenter = presenter;
    }

    /**
     * 获取当前页的页码
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * 获取下一页的页码
     */
    public int nextPage() {
        // Increments before returning, so the first call from 0 returns 1.
        pageNum ++;
        return pageNum;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 回退页数
     */
    public void revertPageNum() {
        pageNum --;
    }

    /**
     * 重置页数
     */
    public void resetPageNum() {
        pageNum = 0;
    }

    public void addADView(int position, AdItemView adItemView) {
        // Only one ad slot is held, so a later call replaces the earlier one; the ad appears only
        // after the next notifyCellSetChanged.
        adViewCell = new Pair<>(position, adItemView);
    }

    /**
     * 添加数据
     * @param data 数据
     * @param isFreshLoad 是否是重新加载
     */
    public void appendData(List<RecomendTheme> data, boolean isFreshLoad) {
        // The early return also skips a fresh load, so a fresh load with null or empty data leaves
        // the old themes on screen.
        if (data == null || data.isEmpty()) {
            return;
        }

        if (isFreshLoad) {
            mCellData.clear();
        }
        mCellData.addAll(data);
        notifyCellSetChanged();
    }

    /**
     * 获取当前的数据
     */
    public List<RecomendTheme> getData() {
        // Returns the adapter's own list, so changes the caller makes show up at the next rebuild.
        return mCellData;
    }

    /**
     * 根据新的数据设置
     */
    public void notifyCellSetChanged() {
        // clear
        mData.clear();
        // Themes are paired in order: with 5 themes, n is 2, giving rows (0,1) and (2,3), and the
        // odd check below adds (4,null) as a third row.
        int n = mCellData.size() / 2;
        for (int i = 0; i < n; i++) {
            ThemeListItem item = new ThemeListItem(mCellData.get(2*i), mCellData.get(2*i + 1));
            mData.add(item);
        }

        if (mCellData.size() % 2 != 0) {
            ThemeListItem item = new ThemeListItem(
                    mCellData.get(mCellData.size() - 1), null);
            mData.add(item);
        }

        // 添加广告
        if (adViewCell != null && mData.size() > adViewCell.first) {
            // The ad goes in only when the position indexes an existing row, and rows from that
            // index on shift down by one; with 3 rows, position 3 shows no ad.
            mData.add(adViewCell.first, new ThemeListItem(adViewCell.second, null));
        }

        // 刷新
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no rows, the count is 1 so that the single empty row is drawn instead of nothing.
        return shouldDisplayEmptyView() ? 1 : mData.size();
    }

    private boolean shouldDisplayEmptyView() {
        return mData.size() == 0;
    }

    @Override
    public ThemeListItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs follow the row order and are not tied to a theme.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row itself tells: TYPE_AD only for the row that carries the ad, so a row built before
        // the latest addADView keeps its own type until notifyCellSetChanged.
        if (shouldDisplayEmptyView()) {
            return TYPE_EMPTY;
        } else if (getItem(position).getLeftCell() instanceof AdItemView) {
            return TYPE_AD;
        } else {
            return TYPE_COMMON;
        }
    }

    //重试
    View.OnClickListener retryClickListener;

    public void setRetryClickListener(View.OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindItem stays null for the empty row, and EmptyHolder does not read it.
        int itemViewType = getItemViewType(position);
        ThemeListItem bindItem = null;
        if (itemViewType == TYPE_AD) {
            bindItem = getItem(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.theme_module_row_ad_container, null, false);
                // The holder is created once per inflated view and kept in the tag, so recycled
                // views reuse it.
                convertView.setTag(new AdHolder(this, convertView));
            }
        } else if (itemViewType == TYPE_COMMON) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.theme_module_row_main, parent, false);
                convertView.setTag(new Holder(this, convertView));
            }
            bindItem = getItem(position);
        } else if (itemViewType == TYPE_EMPTY) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.theme_module_in_no_data, null, false);
                convertView.setTag(new EmptyHolder(this, convertView));
            }
        }
        // The cast holds because the list only passes back a convertView made for the same view
        // type, so the tag has the matching holder.
        IHolder holder = (IHolder) convertView.getTag();
        holder.convert(bindItem);
        return convertView;
    }

    /**
     * A marker type with no members, so that convert can take ThemeListItem rows through one
     * signature.
     */
    public interface IBaseItem {
    }

    /**
     * One holder lives in each row view's tag, and getView calls convert on every bind.
     */
    interface IHolder {
        void convert(IBaseItem item);
    }

    /**
     * Binds a TYPE_COMMON row: its view is a ThemeListItemView.
     */
    static class Holder implements IHolder {
        private final ThemeListItemView itemView;

        public Holder(ThemeListAdapter adapter, View view) {
            // The root of theme_module_row_main must be a ThemeListItemView, or this cast fails.
            itemView = (ThemeListItemView) view;
        }

        @Override
        public void convert(IBaseItem item) {
            itemView.fillData((ThemeListItem) item);
        }
    }

    static class AdHolder implements IHolder {

        final ThemeListAdapter adapter;
        private FrameLayout convertView;

        public AdHolder(ThemeListAdapter adapter, View view) {
            this.adapter = adapter;
            convertView = (FrameLayout) view;
        }

        @Override
        public void convert(IBaseItem item) {
            // The left cell is an AdItemView here because getItemViewType chose TYPE_AD by
            // checking that same cell.
            AdItemView itemView = (AdItemView) ((ThemeListItem)item).getLeftCell();
            // The ad view is moved into the container only when it has no parent, and its show is
            // reported first.
            if (itemView.getParent() == null) {
                adapter.presenter.reportAdShown();
                // Clears any view a recycled container still holds before the ad view is added.
                convertView.removeAllViews();
                convertView.addView(itemView);
            }
            // Runs on every bind, including the case where the ad view is already in its
            // container.
            itemView.bindContent();
        }
    }

    static class EmptyHolder implements IHolder {
        final ThemeListAdapter adapter;
        private Button retryBtn;

        public EmptyHolder(ThemeListAdapter adapter, View view) {
            this.adapter = adapter;
            // The retry button is looked up once, when the empty view is inflated.
            retryBtn = view.findViewById(R.id.reload_btn);
        }

        @Override
        public void convert(IBaseItem item) {
            // The listener is applied on each bind, so one set after inflation takes effect at the
            // next getView; a null listener leaves the button as it was.
            if (adapter.retryClickListener != null) {
                retryBtn.setOnClickListener(adapter.retryClickListener);
            }
        }
    }
}
