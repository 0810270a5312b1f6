/*
 * Builds one tab as a vertical LinearLayout stacking an icon, a single-line title and a dot, in
 * that order. Either init stores the index and model, sets the title, resolves the icon and ends
 * with refresh. Later selection changes come through setSelected, which calls refresh again.
 * refresh reads the shared colour, text-size and viewpager fields, so setHaveViewpager takes
 * effect only at the next init or setSelected. The second init keeps its colours and sizes in
 * fields, and a later call of the first init does not reset them.
 */
package com.torderix.business.widget.Indicator.index;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.IIndicator;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;

/**
 * One tab of the goods tab bars: the tab's icon (its URL, else its image resource; none hides it)
 * over its title, the title coloured and sized by selection. With a view pager the bar's line
 * indicator marks the selected tab; without one (initNoViewpager) the tab shows its own dot.
 */
public class TorderixTabItemIndicator extends LinearLayout {

    private static final int DEFAULT_SELECT_COLOR = Color.parseColor("#FF2A1D10");
    private static final int DEFAULT_UNSELECT_COLOR = Color.parseColor("#FF999999");

    /**
     * Created once in the constructor and never replaced; the order of the addView calls puts the
     * icon above the title and the dot below it.
     */
    private final ImageView mIconView;
    private final TextView mTitleView;
    private final ImageView mDotView;
    private TabItemModel mTabItem;
    private int mIndex;
    /**
     * Read only by refresh, so the dot appears only when this is false and the tab is selected.
     */
    private boolean mHaveViewpager = true;
    private int mSelectColor = DEFAULT_SELECT_COLOR;
    private int mUnSelectColor = DEFAULT_UNSELECT_COLOR;
    /**
     * These are sp values; the second init replaces both, e.g. textSize 13 gives 15 sp when
     * selected and 13 sp when not.
     */
    private float mSelectTextSize = 16;
    private float mUnSelectTextSize = 14;

    public TorderixTabItemIndicator(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        // Hidden until showIcon finds either a URL or an image resource.
        mIconView.setVisibility(GONE);
        addView(mIconView);
        mTitleView = new TextView(context);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mDotView = new ImageView(context);
        mDotView.setImageResource(R.drawable.home_business_tab_ic_bottom_dot);
        mDotView.setVisibility(GONE);
        addView(mDotView);
    }

    public void setHaveViewpager(boolean haveViewpager) {
        mHaveViewpager = haveViewpager;
    }

    /**
     * Sets a side padding of ToolBox.dip2px(12) and passes sizes 0 and 0, so the icon keeps its
     * natural layout size.
     */
    public void init(int index, TabItemModel item) {
        mIndex = index;
        mTabItem = item;
        int padding = ToolBox.dip2px(12);
        setPadding(padding, 0, padding, 0);
        mTitleView.setText(item.title);
        showIcon(item, 0, 0);
        refresh();
    }

    /**
     * A tab with its icon sized iconWidth x iconHeight dp, its title textSize sp (larger by 2
     * when selected) and its two colours (0 keeps the default).
     */
    public void init(int index, TabItemModel item, int iconWidth, int iconHeight, int textSize, int selectColor, int unSelectColor) {
        // Unlike the first init, this one leaves the padding as it is.
        mIndex = index;
        mTabItem = item;
        mTitleView.setText(item.title);
        mUnSelectTextSize = textSize;
        mSelectTextSize = textSize + 2;
        // The test against 0 means a repeated call can keep a colour set by an earlier call rather
        // than the default.
        if (selectColor != 0) {
            mSelectColor = selectColor;
        }
        if (unSelectColor != 0) {
            mUnSelectColor = unSelectColor;
        }
        showIcon(item, ToolBox.dip2px(iconWidth), ToolBox.dip2px(iconHeight));
        refresh();
    }

    /**
     * Clears the flag before init so that the refresh inside init can already show the dot for a
     * selected tab.
     */
    public void initNoViewpager(int index, TabItemModel item, IIndicator indicator) {
        mHaveViewpager = false;
        init(index, item);
    }

    private void showIcon(TabItemModel item, int width, int height) {
        // A URL takes precedence over the resource id; Glide fills the view once its load
        // completes.
        if (!TextUtils.isEmpty(item.icon)) {
            mIconView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(item.icon).into(mIconView);
        } else if (item.getImageResId() != 0) {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageResource(item.getImageResId());
        } else {
            mIconView.setVisibility(GONE);
            // Returns early so a hidden icon gets no layout params.
            return;
        }
        // Both sizes must be positive; otherwise the icon keeps the layout params it already has.
        if (width > 0 && height > 0) {
            mIconView.setLayoutParams(new LayoutParams(width, height));
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public TabItemModel getTabItem() {
        return mTabItem;
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected() inside refresh already returns the new state.
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        boolean selected = isSelected();
        mTitleView.setTextColor(selected ? mSelectColor : mUnSelectColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectTextSize : mUnSelectTextSize);
        mDotView.setVisibility(!mHaveViewpager && selected ? View.VISIBLE : View.GONE);
    }
}
