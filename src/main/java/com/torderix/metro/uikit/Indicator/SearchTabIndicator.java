/*
 * A horizontally scrolling strip of search tabs, one TorderixSearchTabItemView per TabItemModel,
 * inside a bar forced to 32dp high. Clicks and ViewPager page changes both go through
 * setSelection, which marks one child selected, scrolls it toward the center, syncs the pager and
 * notifies the listeners. setViewPager must be called before tabs(), since tabs() decides then
 * whether to attach a page listener. The pending scroll runnable is shared with the window
 * callbacks, so a scroll requested while detached runs again on reattach.
 */
package com.torderix.metro.uikit.Indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.tools.CollectionsWrapper;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.ToolBox;
import com.torderix.metro.uikit.Indicator.index.TorderixTabItemIndicator;
import com.torderix.metro.uikit.Indicator.itemTab.TorderixSearchTabItemView;
import com.torderix.business.widget.Indicator.model.TabItemModel;

import java.util.List;

public class SearchTabIndicator extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout mTabsContainer;
    private FrameLayout frameLayout;
    private Context mContext;

    /**
     * Becomes true once a non-null pager is set and is not reset by passing null later.
     */
    private boolean mHasViewpager;

    /**
     * Index of the selected tab; -1 means none, so a first setSelection with any non-negative
     * index applies.
     */
    private int current = -1;

    private OnTabselected mListener;
    private OnTabPreSelectedListener mPreListener;

    /**
     * Pending centering scroll; the runnable clears this field once it has run, so only a scroll
     * not yet performed is re-posted on reattach.
     */
    private Runnable mTabSelectorRunnable;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public SearchTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchTabIndicator(Context context) {
        this(context,null);
    }

    public SearchTabIndicator(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null)
            mHasViewpager = true;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelectorRunnable != null) {
            post(mTabSelectorRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelectorRunnable != null) {
            removeCallbacks(mTabSelectorRunnable);
        }
    }


    private void init(Context context) {
        mContext = context;
        setClipChildren(false);
        addTabContainer(context);
    }

    private void addTabContainer(Context context) {
        frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(frameLayout, params);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setClipChildren(false);
        mTabsContainer.setPadding(DensityUtil.dp2px(mContext, 10), 0, DensityUtil.dp2px(mContext, 10), 0);
        setHorizontalScrollBarEnabled(false);
        frameLayout.addView(mTabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 32dp whatever the parent asks; width measurement is left to
        // the scroll view.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(mContext, 32), MeasureSpec.EXACTLY));
    }

    public void tabs(List<TabItemModel> modelList) {
        // A null or empty list returns early and leaves the current tabs in place.
        if (CollectionsWrapper.isEmpty(modelList)) {
            return;
        }
        // Resetting current lets a later setSelection of the same index take effect on the rebuilt
        // tabs.
        current = -1;
        mTabsContainer.removeAllViews();
        int tabCount = modelList.size();
        for (int i = 0; i < tabCount; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = ToolBox.dp2px(10);
            mTabsContainer.addView(createtab(i, modelList.get(i)), layoutParams);
        }

        if (mHasViewpager) {
            // The old listener is removed first so repeated tabs() calls leave one listener of
            // this strip on the pager.
            if (mPageChangeListener != null) {
                viewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            viewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Swipes route through setSelection; the setCurrentItem it sends back to the
                    // pager carries the same index, which the current check turns into a no-op.
                    setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private View createtab(int position, TabItemModel tabItemModel) {

        TorderixSearchTabItemView tab = new TorderixSearchTabItemView(getContext());
        tab.init(position, tabItemModel);
        tab.setSelected(false);
        tab.setOnClickListener(this);
        return tab;
    }

    public void setOnTabSelectedListener(OnTabselected listener) {
        mListener = listener;
    }

    public void setOnTabPreSelectedListener(OnTabPreSelectedListener listener) {
        mPreListener = listener;
    }

    /**
     * Stores the index before the range check, so an out-of-range index changes nothing visible
     * but makes a repeat of it return early. Example: with three tabs, setSelection(1) selects
     * child 1, deselects 0 and 2, schedules centering, fires the pre-listener, moves the pager
     * without animation, then fires mListener with 1.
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
     * Cancels the earlier pending scroll and posts a fresh one, so rapid selections scroll only to
     * the latest tab, and the tab's geometry is read when the posted message runs rather than now.
     */
    private void animateToTab(final View tabView, final int position) {
        if (mTabsContainer != null) {
            removeCallbacks(mTabSelectorRunnable);
        }
        mTabSelectorRunnable = new Runnable() {
            public void run() {
                int offsetX = tabView.getLeft();
                // Centers the tab: with tab left 300, tab width 100 and strip width 400 it scrolls
                // to 300 - (400 - 100) / 2 = 150.
                offsetX = offsetX - (getWidth() - tabView.getMeasuredWidth()) / 2;
                smoothScrollTo(offsetX, 0);
                mTabSelectorRunnable = null;
            }
        };
        post(mTabSelectorRunnable);
    }


    @Override
    public void onClick(View v) {

        // Only search tab views carry an index; other clicked views are ignored.
        if (v instanceof TorderixSearchTabItemView) {
            setSelection(((TorderixSearchTabItemView) v).getIndex());
        }

    }

    public TorderixTabItemIndicator getTabItem(int position) {
        if (mTabsContainer != null) {
            return (TorderixTabItemIndicator) mTabsContainer.getChildAt(position);
        } else {
            return null;
        }
    }


}
