/*
 * Horizontally scrolling text tab strip with a fixed height, implementing IIndicator for a
 * ViewPager or a ViewPager2. A vertical column holds the row of tabs and, once a pager is bound
 * and tabs() runs, a row with a sliding line indicator. Every layout pass records each tab's
 * bounds as PositionData and hands them to the line. Pager callbacks pass scroll, selection and
 * state changes to the line and call setSelection. times counts layout passes, and isOnclick marks
 * cases where the line must jump to the current tab at the next layout instead of following scroll
 * events.
 */
package com.torderix.business.widget.Indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.DensityUtil;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.index.TorderixTabItemIndicator;
import com.torderix.business.widget.Indicator.index.TorderixTabLineIndicator;
import com.torderix.business.widget.Indicator.itemTab.TorderixSubTabItemView;
import com.torderix.business.widget.Indicator.itemTab.TorderixTabItemTextView;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;

import java.util.ArrayList;
import java.util.List;

public class TorderixTabTextIndicator extends HorizontalScrollView implements View.OnClickListener, IIndicator {
    private Context mContext;
    private LinearLayout mTabsContainer;
    private OnTabselected mListener;
    private OnTabPreSelectedListener mPreListener;
    private int current = -1;
    private ViewPager viewPager;
    private ViewPager2 viewPager2;
    private boolean mHasViewpager;
    /**
     * Pending centering scroll; replaced by each selection, cancelled on detach, cleared after it
     * runs.
     */
    private Runnable mTabSelector;
    /**
     * When true, the next onLayout jumps the line to current at offset 0. It is set by clicks and
     * by scroll events that arrive before two layouts, and cleared once scroll events reach the
     * line.
     */
    private boolean isOnclick;
    /**
     * Layout passes since the last tabs() call; scroll events reach the line only once this is at
     * least 2.
     */
    private int times;
    private boolean mSubTabStyle;
    private LinearLayout mIndicatorContainer;
    /**
     * Bounds of each tab in child order, rebuilt on every layout once the line exists.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    TorderixTabLineIndicator indicator;
    /**
     * Vertical column: tab row first, indicator row below it.
     */
    private LinearLayout tabItemContainer;
    private int[] mColors;
    private ViewPager2.OnPageChangeCallback mPageCallback;
    private ViewPager.OnPageChangeListener mPageListener;

    /**
     * Read only when the line is first built in addIndicator, so it must be called before the
     * first tabs() call with a pager bound; otherwise the primary color resource is used.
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


    public TorderixTabTextIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public TorderixTabTextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TorderixTabTextIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Either pager type can be bound, and binding one sets mHasViewpager; if both are bound,
     * tabs() registers a callback on each.
     */
    @Override
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        if (viewPager != null) {
            mHasViewpager = true;
        }
    }

    @Override
    public void setViewPager(ViewPager2 vp2) {
        viewPager2 = vp2;
        if (viewPager2 != null) {
            mHasViewpager = true;
        }
    }

    /**
     * Re-posts a centering scroll that has not run yet, so an early selection still scrolls into
     * view after attachment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    /**
     * Drops the pending scroll while the view is off the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }


    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setClipChildren(false);
        addTabContainer(mContext);
    }

    /**
     * Builds the column; addIndicator appends the line row under the tab row later.
     */
    private void addTabContainer(Context context) {
        tabItemContainer = new LinearLayout(context);
        tabItemContainer.setOrientation(LinearLayout.VERTICAL);
        tabItemContainer.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tabItemContainer, lp);

        //内容
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setClipChildren(false);
        // 5dp padding at both ends; the scroll bar is hidden and does not fade.
        mTabsContainer.setPadding(DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 5), 0);
        setScrollbarFadingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        tabItemContainer.addView(mTabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 45dp whatever the parent asks; the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 45), MeasureSpec.EXACTLY));
    }

    @Override
    public void tabs(List<TabItemModel> models) {
        // An empty list returns early and keeps the old tabs.
        if (CollectionsWrapper.isEmpty(models)) {
            return;
        }
        current = -1;
        // Both counters restart: current so the new tabs can be selected, times so scroll events
        // wait for two layouts of the new tabs.
        times = 0;
        mTabsContainer.removeAllViews();
        int count = models.size();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(createtab(i, models.get(i)), lp);
        }
        if (mHasViewpager) {
            // The line is only added when a pager is bound, and onLayout gathers positions only
            // once it exists.
            addIndicator();
            if (viewPager2 != null) {
                if (mPageCallback != null) {
                    // Unregisters the callback from an earlier tabs() call so rebuilds do not
                    // stack callbacks.
                    viewPager2.unregisterOnPageChangeCallback(mPageCallback);
                }
                mPageCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        // Trace after tabs(): times is 0, the first layout makes it 1, and the
                        // second makes it 2. Scroll events before that are dropped and set
                        // isOnclick, so the next layout jumps the line to current. Events after
                        // that go to the line and clear isOnclick.
                        if (times >= 2) {
                            isOnclick = false;
                            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        } else {
                            isOnclick = true;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // The line is told first, then setSelection moves the tabs and the pager;
                        // a repeated report of the same page stops at the equality guard.
                        indicator.onPageSelected(position);
                        setSelection(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        indicator.onPageScrollStateChanged(state);
                    }
                };
                viewPager2.registerOnPageChangeCallback(mPageCallback);
            }
            if (viewPager != null) {
                if (mPageListener != null) {
                    viewPager.removeOnPageChangeListener(mPageListener);
                }
                // Same gating and order as the ViewPager2 callback.
                mPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (times >= 2) {
                            isOnclick = false;
                            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        } else {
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
                viewPager.addOnPageChangeListener(mPageListener);
            }
        }

    }

    private View createtab(int index, TabItemModel model) {
        // Only text tabs are created here; each one keeps its index for onClick.
        TorderixTabItemTextView tabView = new TorderixTabItemTextView(getContext());
        tabView.init(index, model);
        tabView.setOnClickListener(this);
        return tabView;
    }

    @Override
    public void setOnTabSelectedListener(OnTabselected listener) {
        mListener = listener;
    }

    public void setOnTabPreSelectedListener(OnTabPreSelectedListener listener) {
        mPreListener = listener;
    }

    @Override
    public void setSelection(int toIndex) {
        if (current == toIndex) {
            return;
        }
        current = toIndex;
        int count = mTabsContainer.getChildCount();
        // An index outside the children is still stored in current but changes no view.
        if (toIndex < 0 || toIndex >= count) return;

        for (int index = 0, c = mTabsContainer.getChildCount(); index < c; index++) {
            View tabView = mTabsContainer.getChildAt(index);
            boolean selected = index == toIndex;
            tabView.setSelected(selected);
            if (selected) {
                animateToTab(tabView, toIndex);
                if (mPreListener != null) {
                    mPreListener.onTabPreSelected(toIndex);
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(toIndex, false);
                }
                // Both pagers are moved if both are bound, each without a page animation.
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(toIndex, false);
                }
            }
        }
        // Runs after the loop, so it sees the pagers already moved to toIndex.
        if (mListener != null) {
            mListener.onTabSelected(toIndex);
        }

    }

    private void animateToTab(View tab, final int poi) {
        if (mTabsContainer != null) {
            // Cancels any earlier pending scroll so only the latest selection is centered.
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                int scrollPos = 0;
                if (CollectionsWrapper.isEmpty(mPositionDataList)) {
                    // No position data yet, for example with no pager bound, so the tab's own left
                    // edge is used. Example: left 300, tab width 80, strip width 360 gives 160.
                    scrollPos = tab.getLeft() - (getWidth() - tab.getMeasuredWidth()) / 2;
                } else {
                    // poi indexes the list built by the most recent layout pass; its mLeft is the
                    // tab's left edge at that layout.
                    PositionData positionData = mPositionDataList.get(poi);
                    scrollPos = positionData.mLeft - (getWidth() - tab.getMeasuredWidth()) / 2;
                }
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onClick(View v) {
        // Three tab view types are accepted, each with its own index; any other view selects
        // nothing.
        if (v instanceof TorderixTabItemTextView) {
            setSelection(((TorderixTabItemTextView) v).getIndex());
        } else if (v instanceof TorderixSubTabItemView) {
            setSelection(((TorderixSubTabItemView) v).getIndex());
        } else if (v instanceof TorderixTabItemIndicator) {
            setSelection(((TorderixTabItemIndicator) v).getIndex());
        }
        // Set after setSelection, so the next layout jumps the line to the clicked tab at offset
        // 0.
        isOnclick = true;
    }

    public TorderixTabItemIndicator getTabItem(int index) {
        if (mTabsContainer != null) {
            return (TorderixTabItemIndicator) mTabsContainer.getChildAt(index);
        }
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    private void addIndicator() {
        // A fresh row is added under the tabs on each call, but the line itself is created and
        // configured only the first time.
        mIndicatorContainer = new LinearLayout(mContext);
        mIndicatorContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabItemContainer.addView(mIndicatorContainer);
        if (indicator == null) {
            indicator = new TorderixTabLineIndicator(mContext);
            // The line is 4dp tall, 18dp wide and has 2dp corner radius; its start edge moves with
            // acceleration and its end edge with deceleration (factor 2).
            indicator.setMode(TorderixTabLineIndicator.MODE_EXACTLY);
            indicator.setLineHeight(ToolBox.dip2px(mContext, 4));
            indicator.setLineWidth(ToolBox.dip2px(mContext, 18));
            indicator.setRoundRadius(ToolBox.dip2px(mContext, 2));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            // Colors given through setColors before this point win over the primary color
            // resource.
            if (mColors == null) {
                indicator.setColors(getResources().getColor(R.color.home_business_common_primary));
            } else {
                indicator.setColors(mColors);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolBox.dip2px(mContext, 4));
            // The line's top margin comes from a dimension resource.
            params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.linetop);
            mIndicatorContainer.addView(indicator, params);
        }
    }

    /**
     * 准备位置数据
     */
    private void preparePositionData() {
        // Rebuilt from scratch each time with one entry per child in child order, so a list index
        // equals a tab index.
        mPositionDataList.clear();
        int childCount = mTabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PositionData data = new PositionData();
            View v = mTabsContainer.getChildAt(i);
            // A null child still adds a fresh PositionData, keeping the indexes aligned.
            if (v != null) {
                data.mLeft = v.getLeft();
                data.mTop = v.getTop();
                data.mRight = v.getRight();
                data.mBottom = v.getBottom();
                // Views that can measure their content give inner bounds; for others the content
                // bounds equal the outer bounds.
                if (v instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView titleView = (IMeasurablePagerTitleView) v;
                    data.mContentLeft = titleView.getContentLeft();
                    data.mContentTop = titleView.getContentTop();
                    data.mContentRight = titleView.getContentRight();
                    data.mContentBottom = titleView.getContentBottom();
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
        // Counts layout passes for the scroll gating in the pager callbacks.
        times++;
        if (times == 100) {
            // Wraps back to 3 at 100, so the count stays at or above 2 and keeps forwarding scroll
            // events while never growing without bound.
            times = 3;
        }
        // The tab bounds are only final after the layout, so the line gets fresh positions each
        // pass.
        if (indicator != null) {
            preparePositionData();
            indicator.onPositionDataProvide(mPositionDataList);
            if (isOnclick) {
                // Jumps the line straight to the current tab at offset 0.
                indicator.onPageScrolled(current, 0.0f, 0);
            }
        }

    }
}
