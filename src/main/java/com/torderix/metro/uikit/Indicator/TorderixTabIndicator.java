/*
 * A horizontally scrolling tab bar that builds one tab view per TabItemModel and, when a ViewPager
 * is set, a bottom-line indicator that follows the pager. tabs() creates the tabs and wires a page
 * listener; every layout pass rebuilds per-tab position data and hands it to the indicator;
 * setSelection, reached from clicks and page changes, marks the chosen tab, centers it and syncs
 * the pager. setSubTabStyle and setViewPager must come before tabs(), and colors and indicator
 * sizes before the first tabs() that creates the indicator.
 */
package com.torderix.metro.uikit.Indicator;

import com.torderix.business.widget.Indicator.PositionData;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.tools.CollectionsWrapper;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.ToolBox;
import com.torderix.metro.uikit.Indicator.index.TorderixTabBottomLineIndicator;
import com.torderix.metro.uikit.Indicator.index.TorderixTabItemIndicator;
import com.torderix.metro.uikit.Indicator.itemTab.TorderixSubTabItemView;
import com.torderix.metro.uikit.Indicator.itemTab.TorderixTabItemTextView;
import com.torderix.business.widget.Indicator.model.TabItemModel;

import java.util.ArrayList;
import java.util.List;

public class TorderixTabIndicator extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Chooses the tab view type in createtab: false gives TorderixTabItemIndicator tabs, true
     * gives TorderixSubTabItemView tabs.
     */
    private boolean mSubTabStyle;

    private LinearLayout mTabsContainer;
    private FrameLayout frameLayout;
    private Context mContext;


    private int current = -1;

    private OnTabselected mListener;
    private OnTabPreSelectedListener mPreListener;

    private Runnable mTabSelector;

    /**
     * Rebuilt in place on every layout, one entry per tab child; the same list object is handed to
     * the indicator each time.
     */
    private List<PositionData> mPositionDataList = new ArrayList<PositionData>();
    private int[] mColors;

    /**
     * When true, the next layout snaps the indicator onto the current tab with no offset; clicks
     * and scroll events arriving before two layouts set it, later scroll events clear it.
     */
    private boolean isOnclick;


    TorderixTabBottomLineIndicator indicator;

    private boolean mHasViewpager;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private LinearLayout mIndicatorContainer;


    /**
     * Read only when addIndicator first creates the indicator, so the setters do not change an
     * existing indicator.
     */
    private int mIndicatorWidth = ToolBox.dip2px(18f);
    private int mIndicatorHigh = ToolBox.dip2px(4f);
    /**
     * Counts layout passes since the last tabs(); it wraps from 100 back to 3, staying at or above
     * 2 without growing without bound.
     */
    private int times;


    public TorderixTabIndicator(Context context) {
        super(context);
        mContext = context;

        init(mContext);
    }


    public TorderixTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);

    }

    public TorderixTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }


    /**
     * Used only if set before the indicator is created; with none, a single default color is used.
     */
    public void setColors(int... colors) {
        mColors = colors;
    }


    public boolean isSubTabStyle() {
        return mSubTabStyle;
    }


    public void setSubTabStyle(boolean subTabStyle) {
        mSubTabStyle = subTabStyle;
    }

    /**
     * Once a non-null pager is given, mHasViewpager stays true even if null is passed later; call
     * this before tabs().
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null)
            mHasViewpager = true;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a centering scroll still pending when the view was detached; the runnable nulls
        // the field after it runs.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }


    private void init(Context context) {
        setClipChildren(false);
        addTabContainer(context);
    }

    private void addTabContainer(Context context) {
        // The frame holds the tab row and, when a pager is used, the indicator row added after it
        // and drawn over it.
        frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(frameLayout, params);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setClipChildren(false);
        mTabsContainer.setPadding(DensityUtil.dp2px(mContext,5), 0, DensityUtil.dp2px(mContext,5), 0);
        setScrollbarFadingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        frameLayout.addView(mTabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    public void tabs(List<TabItemModel> modelList) {
        if (CollectionsWrapper.isEmpty(modelList)) {
            return;
        }
        current = -1;
        // Resetting times keeps pager scrolls from reaching the indicator until two layouts of the
        // new tabs have run, and current = -1 lets the same index be selected again.
        times = 0;
        mTabsContainer.removeAllViews();
        int tabCount = modelList.size();
        for (int i = 0; i < tabCount; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(createtab(i, modelList.get(i)), layoutParams);
        }

        if (mHasViewpager)
        {
            // The indicator is created before the listener is added, so the callbacks below never
            // see it null.
            addIndicator();
            if (mPageChangeListener != null)
            {
                viewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            viewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                 // Before two layout passes the position data can be empty or belong to the old
                 // tabs, so scrolls are not forwarded and isOnclick asks onLayout to place the
                 // indicator instead.
                 if (times >=2)
                 {
                     isOnclick=false;
                     indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                 }else
                 {
                     isOnclick=true;
                 }
                }
                @Override
                public void onPageSelected(int position)
                {
                    // The indicator hears the selection before setSelection moves the pager, and
                    // the pager's echo back into setSelection returns early on the current check.
                    indicator.onPageSelected(position);
                    setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                    indicator.onPageScrollStateChanged(state);
                }
            });
        }
    }

    private View createtab(int position, TabItemModel tabItemModel) {

        // With a pager, tabs are built with init; without one, initNoViewpager also receives this
        // bar.
        if (mSubTabStyle == false) {
            TorderixTabItemIndicator indicator = new TorderixTabItemIndicator(getContext());
            indicator.setHaveViewpager(mHasViewpager);
            if (mHasViewpager)
            {
                indicator.init(position, tabItemModel);
            }else
            {
                indicator.initNoViewpager(position, tabItemModel,TorderixTabIndicator.this);
            }
            indicator.setOnClickListener(this);
            return indicator;
        } else {
            TorderixSubTabItemView tab = new TorderixSubTabItemView(getContext());
            tab.init(position, tabItemModel);
            tab.setSelected(false);
            tab.setOnClickListener(this);
            return tab;
        }
    }

    public void setOnTabSelectedListener(OnTabselected listener) {
        mListener = listener;
    }

    public void setOnTabPreSelectedListener(OnTabPreSelectedListener listener) {
        mPreListener = listener;
    }

    /**
     * Stores current before the range check, so an out-of-range index selects nothing yet blocks
     * an identical call. Example with three tabs: setSelection(2) selects child 2, deselects 0 and
     * 1, schedules centering, calls the pre-listener, moves the pager without animation, then
     * calls mListener with 2.
     */
    public void setSelection(int currentItem) {
        if (current == currentItem) {
            return;
        }
        current = currentItem;
        final int tabCount = mTabsContainer.getChildCount();
        if (currentItem >= 0 && currentItem < tabCount) {
            final int newCount = mTabsContainer.getChildCount();
            for (int i = 0; i < newCount; i++) {
                final View child = mTabsContainer.getChildAt(i);
                final boolean isSelected = (i == currentItem);
                child.setSelected(isSelected);
                if (isSelected) {
                    animateToTab(child, currentItem);
                    if (mPreListener != null) {
                        mPreListener.onTabPreSelected(currentItem);
                    }

                    if (viewPager != null) {
                        viewPager.setCurrentItem(currentItem, false);
                    }
                }
            }
            if (mListener != null) {
                mListener.onTabSelected(currentItem);
            }
        }
    }

    /**
     * Cancels the earlier pending scroll and posts a fresh one, so only the latest selection is
     * centered, using geometry read when the message runs.
     */
    private void animateToTab(final View tabView, final int position) {
        if (mTabsContainer != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Uses the layout-time left edge when position data exists for this index, else
                // the view's own left. Example: left 300, tab width 100, bar width 400 give a
                // scroll to 300 - (400 - 100) / 2 = 150, centering the tab.
                int offsetX = CollectionsWrapper.isEmpty(mPositionDataList) || position >= mPositionDataList.size() ? tabView.getLeft() : mPositionDataList.get(position).mLeft;
                offsetX = offsetX - (getWidth() - tabView.getMeasuredWidth()) / 2;
                smoothScrollTo(offsetX, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }


    @Override
    public void onClick(View v) {

        // Each tab type exposes its own getIndex; isOnclick is then set for any clicked view, so
        // the next layout snaps the indicator to current.
        if (v instanceof TorderixTabItemTextView) {
            setSelection(((TorderixTabItemTextView) v).getIndex());
        } else if (v instanceof TorderixSubTabItemView) {
            setSelection(((TorderixSubTabItemView) v).getIndex());
        } else if (v instanceof TorderixTabItemIndicator) {
            setSelection(((TorderixTabItemIndicator) v).getIndex());
        }
        isOnclick=true;

    }

    /**
     * Assumes the default style, where each child is a TorderixTabItemIndicator. Returns null only
     * when the container is missing.
     */
    public TorderixTabItemIndicator getTabItem(int position) {
        if (mTabsContainer != null) {
            return (TorderixTabItemIndicator) mTabsContainer.getChildAt(position);
        } else {
            return null;
        }
    }


    /**
     * Creates the indicator row and the bottom-line indicator at most once; later tabs() calls
     * reuse them, so colors and sizes set afterwards are not applied.
     */
    private void addIndicator()
    {
        if (mIndicatorContainer == null)
        {
            mIndicatorContainer = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParamsIndicator = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mIndicatorContainer.setLayoutParams(layoutParamsIndicator);
            frameLayout.addView(mIndicatorContainer);
        }

        if (indicator == null)
        {
            indicator = new TorderixTabBottomLineIndicator(mContext);
            indicator.setMode(2);
            indicator.setLineHeight(mIndicatorHigh);
            indicator.setLineWidth(mIndicatorWidth);
            indicator.setRoundRadius(ToolBox.dip2px(mContext, 2f));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

            if (mColors == null)
            {
                indicator.setColors(Color.parseColor("#FF4F53"));
            }else
            {
                indicator.setColors(mColors);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mIndicatorContainer.addView(indicator, params);
        }
    }

    public void setIndicatorWidth(int mIndicatorWidth) {
        this.mIndicatorWidth = mIndicatorWidth;
    }

    public void setIndicatorHigh(int mIndicatorHigh) {
        this.mIndicatorHigh = mIndicatorHigh;
    }


    /**
     * Builds one entry per child in child order, so list indices match tab indices. Content bounds
     * come from IMeasurablePagerTitleView children, and other children use their full bounds. A
     * null child still adds an unfilled entry, which keeps the indices aligned.
     */
    private void preparePositionData()
    {
        mPositionDataList.clear();
        int childCount = mTabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            PositionData data = new PositionData();
            View child = mTabsContainer.getChildAt(i);
            if (child != null)
            {
                data.mLeft = child.getLeft();
                data.mTop = child.getTop();
                data.mRight = child.getRight();
                data.mBottom = child.getBottom();

                if (child instanceof IMeasurablePagerTitleView)
                {
                    IMeasurablePagerTitleView measurablePagerTitleView = (IMeasurablePagerTitleView) child;
                    data.mContentLeft = measurablePagerTitleView.getContentLeft();
                    data.mContentTop = measurablePagerTitleView.getContentTop();
                    data.mContentRight = measurablePagerTitleView.getContentRight();
                    data.mContentBottom = measurablePagerTitleView.getContentBottom();
                } else
                {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }
            mPositionDataList.add(data);
        }
    }




    /**
     * Tab edges are only known after the container is laid out, so position data is rebuilt and
     * sent to the indicator on every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        times++;
        if (times == 100)
        {
            times=3;
        }
        if (indicator != null) {
            preparePositionData();
            indicator.onPositionDataProvide(mPositionDataList);
            if (isOnclick)
            {
                // Places the indicator squarely on the selected tab using the fresh data, as after
                // a click or before pager scrolls are forwarded.
                indicator.onPageScrolled(current, 0, 0);
            }


        }
    }


}
