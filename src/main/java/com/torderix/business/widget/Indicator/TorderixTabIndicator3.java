/*
 * A horizontally scrolling tab strip. tabs() fills a horizontal row of tab views that sits in a
 * FrameLayout on top of a row holding a rounded bottom-line indicator. With a ViewPager or
 * ViewPager2 set, page callbacks move that indicator and call setSelection. setSelection marks one
 * child selected, posts a scroll that centres it, moves any pager to the same page and tells the
 * listeners. Each layout pass rebuilds the tab bounds that the indicator and the centring scroll
 * read. Call setViewPager, setColors and setSubTabStyle before tabs(), because tabs() reads them
 * while it builds the views and the indicator.
 */
package com.torderix.business.widget.Indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.DensityUtil;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.index.TorderixTabBottomLineIndicator;
import com.torderix.business.widget.Indicator.index.TorderixTabItemIndicator;
import com.torderix.business.widget.Indicator.index.TorderixTabLineIndicator;
import com.torderix.business.widget.Indicator.itemTab.TorderixSubTabItemView;
import com.torderix.business.widget.Indicator.itemTab.TorderixTabItemTextView;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页indicator。
 *
 * 支持 非viewpager模式 /支持viewpager模式
 */
public class TorderixTabIndicator3 extends HorizontalScrollView implements View.OnClickListener, IIndicator{
    /**
     * Index of the selected tab, or -1 when none is selected; tabs() resets it so the next
     * setSelection always goes ahead.
     */
    private int current = -1;
    private Context mContext;

    private LinearLayout mTabsContainer;
    private LinearLayout mIndicatorContainer;
    private FrameLayout  frameLayout;
    private ViewPager2 viewPager2;
    private ViewPager viewPager;
    /**
     * Pager that mPageCallback2 is registered on, kept so a later tabs() call can unregister from
     * that pager even after setViewPager has replaced viewPager2.
     */
    private ViewPager2 mCallbackPager2;
    private ViewPager2.OnPageChangeCallback mPageCallback2;
    /**
     * Pager that mPageListener was added to, kept for the same unregister step as mCallbackPager2.
     */
    private ViewPager mListenerPager;
    private ViewPager.OnPageChangeListener mPageListener;
    private OnTabselected mListener;
    private OnTabPreSelectedListener mPreListener;
    /**
     * Pending scroll that centres the selected tab; it sets itself to null once it has run.
     */
    private Runnable mTabSelector;

    private boolean mHasViewpager;
    private boolean mSubTabStyle;

    private int[] mColors;
    /**
     * Layout passes since the last tabs() call; page scroll events move the indicator only once
     * this reaches 2.
     */
    private int times;
    /**
     * When true, the next onLayout snaps the indicator to the current tab instead of leaving it
     * where the last scroll put it.
     */
    private boolean isOnclick;

    public void setColors(int ... colors){
        mColors = colors;
    }

    public boolean isSubTabStyle() {
        return mSubTabStyle;
    }

    // 设置二级tab样式
    public void setSubTabStyle(boolean subTabStyle) {
        this.mSubTabStyle = subTabStyle;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Setting a null pager leaves mHasViewpager as it was, so pager mode stays on once any
        // pager has been set.
        this.viewPager = viewPager;
        if (viewPager != null) {
            mHasViewpager = true;
        }
    }

    @Override
    public void setViewPager(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
        if (viewPager2 != null) {
            mHasViewpager = true;
        }
    }

    public TorderixTabIndicator3(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public TorderixTabIndicator3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    public TorderixTabIndicator3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void init(Context context) {
        setClipChildren(false);
        // 添加tabcontainer
        addTabContainer(context);

    }

    /**
     * Builds the view tree HorizontalScrollView > FrameLayout > (indicator row, tab row). The tab
     * row is added second, so it draws above the indicator.
     */
    private void addTabContainer(Context context) {
        frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(frameLayout, params);

        mIndicatorContainer = new LinearLayout(mContext);
        mIndicatorContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(mIndicatorContainer);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setClipChildren(false);
        mTabsContainer.setPadding(DensityUtil.dip2px(mContext,5),0,DensityUtil.dip2px(mContext,5),0);
        setScrollbarFadingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        FrameLayout.LayoutParams mTabsParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mTabsContainer, mTabsParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext,74), MeasureSpec.AT_MOST));
    }

    @Override
    public void tabs(List<TabItemModel> tabItems) {
        // An empty or null list returns at once and keeps the tabs that are already shown.
        if (CollectionsWrapper.isEmpty(tabItems)) {
            return;
        }
        current = -1;
        times = 0;
        mTabsContainer.removeAllViews();

        if(mHasViewpager){
            addIndicator();
            if (viewPager2 != null){
                // Takes off the callback from the earlier tabs() call so repeated calls do not
                // stack callbacks on the pager.
                if (mPageCallback2 != null) {
                    mCallbackPager2.unregisterOnPageChangeCallback(mPageCallback2);
                }
                mPageCallback2 = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        // During the first two layouts the offsets are not forwarded; isOnclick is
                        // set instead so that onLayout snaps the indicator to the current tab.
                        if(times >= 2){
                            isOnclick = false;
                            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }else {
                            isOnclick = true;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        indicator.onPageSelected(position);
                        // setSelection calls setCurrentItem with this same position; if that fires
                        // onPageSelected again, the current == position guard returns at once.
                        setSelection(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        indicator.onPageScrollStateChanged(state);
                    }
                };
                mCallbackPager2 = viewPager2;
                viewPager2.registerOnPageChangeCallback(mPageCallback2);
            }
            if (viewPager != null) {
                if (mPageListener != null) {
                    mListenerPager.removeOnPageChangeListener(mPageListener);
                }
                mPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if(times >= 2){
                            isOnclick = false;
                            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }else {
                            isOnclick = true;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        indicator.onPageSelected(position);
                        setSelection(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        indicator.onPageScrollStateChanged(state);
                    }
                };
                mListenerPager = viewPager;
                viewPager.addOnPageChangeListener(mPageListener);
            }
        }

        int n = tabItems.size();
        for (int i = 0; i < n; i++) {

            // Each tab is 52dp wide and fills the row's height, with an 11dp top margin and an 8dp
            // gap on its right.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ToolBox.dip2px(52), ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = ToolBox.dip2px(11);
            params.rightMargin = ToolBox.dip2px(8);
            View tabView = createtab(i, tabItems.get(i));
            mTabsContainer.addView(tabView, params);
        }

    }

    private View createtab(int i, TabItemModel item) {
        // The default style makes an item whose setup depends on pager mode; the sub-tab style
        // ignores pager mode and starts unselected.
        if(!mSubTabStyle){
            TorderixTabItemIndicator tabView = new TorderixTabItemIndicator(getContext());
            tabView.setHaveViewpager(mHasViewpager);
            if(mHasViewpager){
                tabView.init(i, item, 31, 31, 13, item.getSelectColor(), item.getUnSelectColor());
            }else {
                tabView.initNoViewpager(i, item, this);
            }
            tabView.setOnClickListener(this);
            return tabView;
        }else {
            TorderixSubTabItemView torderixSubTabView = new TorderixSubTabItemView(getContext());
            torderixSubTabView.init(i, item);
            torderixSubTabView.setSelected(false);
            torderixSubTabView.setOnClickListener(this);
            return torderixSubTabView;
        }
    }

    @Override
    public void setOnTabSelectedListener(OnTabselected listener) {
        this.mListener = listener;
    }

    public void setOnTabPreSelectedListener(OnTabPreSelectedListener listener) {
        this.mPreListener = listener;
    }


    @Override
    public void setSelection(int position) {
        // current is updated before the range check, so an out-of-range position is remembered but
        // changes no view and notifies nothing.
        if (current == position) {
            return;
        }
        current = position;
        int tabCount = mTabsContainer.getChildCount();

        if(position < 0 || position >= tabCount){
            return;
        }else {
            for (int i = 0, j = mTabsContainer.getChildCount(); i < j; i++) {
                View tabView = mTabsContainer.getChildAt(i);
                final boolean isSelect = i == position;
                tabView.setSelected(isSelect);
                if (isSelect) {
                    // Only the matching child scrolls, tells the pre-listener and moves the
                    // pagers, so mPreListener fires before mListener.
                    animateToTab(tabView,position);
                    if (mPreListener != null) {
                        mPreListener.onTabPreSelected(position);
                    }
                    if(viewPager != null){
                        // Passing false jumps to the page without a smooth scroll.
                        viewPager.setCurrentItem(position, false);
                    }
                    if(viewPager2 != null){
                        viewPager2.setCurrentItem(position, false);
                    }
                }
            }


            if (mListener != null) {
                mListener.onTabSelected(position);
            }
        }
    }

    /**
     * Cancels any older pending scroll so only the newest selection is centred.
     */
    private void animateToTab(final View tabView,final int position) {
        if (mTabsContainer != null) {
            removeCallbacks(mTabSelector);
        }

        mTabSelector = new Runnable() {
            public void run() {
                // The tab's left edge comes from the last layout's position data when there is
                // any, else from the view itself.
                final int newScrollX = CollectionsWrapper.isEmpty(mPositionDataList) ? tabView.getLeft() : mPositionDataList.get(position).mLeft;
                // Offset that places the tab in the middle: width 1080, tab 156 and left 500 give
                // (1080-156)/2 = 462, so the target scrollX is 38. HorizontalScrollView clamps the
                // target to its scroll range.
                final int scrollPilar = (getWidth() - tabView.getMeasuredWidth()) / 2;
                smoothScrollTo(newScrollX - scrollPilar, 0);
                mTabSelector = null;
            }
        };

        // Posting lets the scroll run after the pending layout has set the view widths.
        post(mTabSelector);
    }

    @Override
    public void onClick(View v) {
        // The index is read from whichever tab class was clicked; any other view changes no
        // selection.
        if(v instanceof TorderixTabItemTextView){
            TorderixTabItemTextView tv = (TorderixTabItemTextView) v;
            final int position = tv.getIndex();
            setSelection(position);
        }else if(v instanceof TorderixSubTabItemView){
            TorderixSubTabItemView tv = (TorderixSubTabItemView) v;
            final int position = tv.getIndex();
            setSelection(position);
        }else if(v instanceof TorderixTabItemIndicator){
            TorderixTabItemIndicator tv = (TorderixTabItemIndicator) v;
            final int position = tv.getIndex();
            setSelection(position);
        }
        // Set after the selection so the next layout snaps the indicator to the clicked tab.
        isOnclick = true;
    }

    /**
     * Children are TorderixTabItemIndicator only when sub-tab style is off. With sub-tab style on,
     * this cast throws. getChildAt gives null for an index out of range.
     */
    public TorderixTabItemIndicator getTabItem(int index){
        if(mTabsContainer != null){
            return (TorderixTabItemIndicator)mTabsContainer.getChildAt(index);
        }else {
            return null;
        }
    }

    TorderixTabBottomLineIndicator indicator;
    /**
     * Makes one indicator and keeps it across tabs() calls, adding it back after the row is
     * cleared. Colors are read only when it is first made, so setColors after the first pager-mode
     * tabs() call has no effect on it.
     */
    private void addIndicator(){
        mIndicatorContainer.removeAllViews();
        if(indicator == null){
            indicator = new TorderixTabBottomLineIndicator(mContext);
            indicator.setMode(TorderixTabLineIndicator.MODE_EXACTLY);
            // Height 74dp matches the cap in onMeasure; width 52dp matches each tab's width.
            indicator.setLineHeight(ToolBox.dip2px(mContext, 74));
            indicator.setLineWidth(ToolBox.dip2px(mContext, 52));
            indicator.setRoundRadius(ToolBox.dip2px(mContext, 60));
            indicator.setStartInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            // With no colors set, a single color from the app resources is used.
            if(mColors == null){
                indicator.setColors(getResources().getColor(R.color.home_business_common_primary));
            }else{
                indicator.setColors(mColors);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);
        mIndicatorContainer.addView(indicator, params);
    }

    private List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * Rebuilds one entry per tab child in child order, so index i in the list always matches tab
     * i. Outer bounds come from the view's layout position. Content bounds come from
     * IMeasurablePagerTitleView when the tab implements it, else they copy the outer bounds.
     */
    private void preparePositionData() {
        mPositionDataList.clear();
        int childCount = mTabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PositionData data = new PositionData();
            View tabItem = mTabsContainer.getChildAt(i);
            if (tabItem != null) {
                data.mLeft = tabItem.getLeft();
                data.mTop = tabItem.getTop();
                data.mRight = tabItem.getRight();
                data.mBottom = tabItem.getBottom();

                if (tabItem instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView measurablePagerTitleView = (IMeasurablePagerTitleView) tabItem;
                    data.mContentLeft = measurablePagerTitleView.getContentLeft();
                    data.mContentTop = measurablePagerTitleView.getContentTop();
                    data.mContentRight = measurablePagerTitleView.getContentRight();
                    data.mContentBottom = measurablePagerTitleView.getContentBottom();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 布局计数，前两次布局时不跟随页面滚动
        times++;
        // Wraps the counter to 3 so it stays bounded and stays at or above the threshold of 2 used
        // by the page callbacks.
        if (times == 100){
            times = 3;
        }
        // The indicator exists only in pager mode, so without a pager no position data is built,
        // and animateToTab falls back to the tab view's own left edge.
        if (indicator != null) {
            preparePositionData();
            indicator.onPositionDataProvide(mPositionDataList);
            if (isOnclick) {
                // Draws the indicator resting on the current tab with zero offset, using the
                // bounds measured in this layout.
                indicator.onPageScrolled(current, 0, 0);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }


}
