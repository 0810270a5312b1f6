/*
 * Horizontally scrolling strip of search tabs with a fixed height. tabs() fills a LinearLayout,
 * wrapped in a FrameLayout, with one tab view per model. Clicks on tabs and page changes on a
 * bound ViewPager both lead to setSelection. setSelection marks the chosen child, posts a scroll
 * that centers it, tells the pre-listener, moves the pager without animation, and then tells the
 * selection listener. setViewPager must be called before tabs() for the pager listener to be
 * registered.
 */
package com.torderix.business.widget.Indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.DensityUtil;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.index.TorderixTabItemIndicator;
import com.torderix.business.widget.Indicator.itemTab.TorderixSearchTabItemView;
import com.torderix.business.widget.Indicator.model.TabItemModel;

import java.util.List;

public class SearchTabIndicator extends HorizontalScrollView implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mTabsContainer;
    private OnTabselected mListener;
    private OnTabPreSelectedListener mPreListener;
    /**
     * Last requested index; -1 means none, so the first setSelection always passes the equality
     * guard.
     */
    private int current = -1;
    private ViewPager viewPager;
    private boolean mHasViewpager;
    /**
     * Pending centering scroll, kept so it can be cancelled on detach or replaced by a newer
     * selection; it clears itself after it runs.
     */
    private Runnable mTabSelectorRunnable;
    private FrameLayout frameLayout;
    /**
     * Kept so a later tabs() call can unregister it before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public SearchTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchTabIndicator(Context context) {
        this(context, null);
    }

    public SearchTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Call before tabs(): tabs() hooks the pager only when mHasViewpager is already true.
     */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        if (viewPager != null) {
            mHasViewpager = true;
        }
    }


    /**
     * Re-posts a centering scroll that has not run yet, so a selection made before attachment
     * still scrolls into view.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelectorRunnable != null) {
            post(mTabSelectorRunnable);
        }
    }

    /**
     * Drops the pending scroll while the view is off the window.
     */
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
        addTabContainer(mContext);
    }

    private void addTabContainer(Context context) {
        frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams frameLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(frameLayout, frameLp);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setClipChildren(false);
        // 10dp padding at both ends of the tab row; the scroll bar is hidden.
        mTabsContainer.setPadding(DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10), 0);      setHorizontalScrollBarEnabled(false);
        frameLayout.addView(mTabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 32dp whatever the parent asks; the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 32), MeasureSpec.EXACTLY));
    }

    public void tabs(List<TabItemModel> models) {
        // An empty list returns early and keeps the old tabs.
        if (CollectionsWrapper.isEmpty(models)) {
            return;
        }
        // Reset so that selecting an index the old tabs already had is not swallowed by the
        // equality guard in setSelection.
        current = -1;
        mTabsContainer.removeAllViews();
        int count = models.size();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // 10dp gap after each tab.
            lp.rightMargin = ToolBox.dip2px(10);
            mTabsContainer.addView(createtab(i, models.get(i)), lp);
        }
        if (mHasViewpager) {
           if (mPageChangeListener != null) {
               // Unregisters the listener from an earlier tabs() call, so repeated rebuilds do not
               // pile listeners onto the pager.
               viewPager.removeOnPageChangeListener(mPageChangeListener);
           }
           mPageChangeListener = new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               }

               @Override
               public void onPageSelected(int position) {
                   // setSelection calls setCurrentItem in turn; if that reports the same page
                   // again, the current == toIndex guard stops the loop.
                   setSelection(position);
               }

               @Override
               public void onPageScrollStateChanged(int state) {

               }
           };
           viewPager.addOnPageChangeListener(mPageChangeListener);
        }
    }

    private View createtab(int index, TabItemModel model) {
        TorderixSearchTabItemView tabView = new TorderixSearchTabItemView(getContext());
        tabView.init(index, model);
        // Tabs start unselected; setSelection marks the chosen one.
        tabView.setSelected(false);
        tabView.setOnClickListener(this);
        return tabView;
    }

    public void setOnTabSelectedListener(OnTabselected listener) {
        mListener = listener;
    }

    public void setOnTabPreSelectedListener(OnTabPreSelectedListener listener) {
        mPreListener = listener;
    }

    /**
     * An index outside the children is still stored in current but changes no view.
     */
    public void setSelection(int toIndex) {
        if (current == toIndex) {
            return;
        }
        current = toIndex;
        int count = mTabsContainer.getChildCount();
        if (toIndex < 0 || toIndex >= count) return;

        for (int index = 0, c = mTabsContainer.getChildCount(); index < c; index++) {
            View tabView = mTabsContainer.getChildAt(index);
            boolean selected = index == toIndex;
            tabView.setSelected(selected);
            if (selected) {
                // The chosen tab is centered first, then the pre-listener runs, then the pager
                // jumps without a page animation.
                animateToTab(tabView, toIndex);
                if (mPreListener != null) {
                    mPreListener.onTabPreSelected(toIndex);
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(toIndex, false);
                }
            }
        }

        // Runs after the loop, so it sees the pager already moved to toIndex when one is bound.
        if (mListener != null) {
            mListener.onTabSelected(toIndex);
        }
    }

    private void animateToTab(View tab, final int poi) {
        if (mTabsContainer != null) {
            // Cancels any earlier pending scroll, so only the latest selection is centered.
            removeCallbacks(mTabSelectorRunnable);
        }
        mTabSelectorRunnable = new Runnable() {
            @Override
            public void run() {
                // Centers the tab in the strip. Example: tab left 300, tab width 80, strip width
                // 360 gives 300 - (360 - 80) / 2 = 160.
                int scrollPos = tab.getLeft() - (getWidth() - tab.getMeasuredWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared after running, so onAttachedToWindow does not replay a finished scroll.
                mTabSelectorRunnable = null;
            }
        };
        post(mTabSelectorRunnable);
    }

    @Override
    public void onClick(View v) {
        // Only search tab views carry an index; a click from any other view is ignored.
        if (v instanceof TorderixSearchTabItemView) {
            setSelection(((TorderixSearchTabItemView) v).getIndex());
        }
    }

    public TorderixTabItemIndicator getTabItem(int index) {
        if (mTabsContainer != null) {
            return (TorderixTabItemIndicator) mTabsContainer.getChildAt(index);
        }
        return null;
    }
}
