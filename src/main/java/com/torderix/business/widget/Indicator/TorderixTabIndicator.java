/*
 * A horizontally scrolling tab strip that builds one tab view per TabItemModel inside a
 * LinearLayout wrapped in a FrameLayout. Clicks and ViewPager or ViewPager2 page changes all go
 * through setSelection, which marks the chosen child as selected, posts a scroll that centres it,
 * moves any attached pager without animation, and notifies the listeners. When a pager is set
 * before tabs() runs, a bottom line indicator is laid over the tabs and is given each child's
 * bounds after every layout. The times and isOnclick fields decide whether that line follows pager
 * scroll offsets or snaps to the current tab. setViewPager, setSubTabStyle and setColors are read
 * while tabs() builds the views, so they must be called before it.
 */
package com.torderix.business.widget.Indicator;

import android.content.Context;
import android.util.AttributeSet;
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
import com.torderix.business.widget.Indicator.index.TorderixTabBottomLineIndicator;
import com.torderix.business.widget.Indicator.index.TorderixTabItemIndicator;
import com.torderix.business.widget.Indicator.index.TorderixTabLineIndicator;
import com.torderix.business.widget.Indicator.itemTab.TorderixSubTabItemView;
import com.torderix.business.widget.Indicator.itemTab.TorderixTabItemTextView;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;

import java.util.ArrayList;
import java.util.List;

public class TorderixTabIndicator extends HorizontalScrollView implements View.OnClickListener, IIndicator {
    private LinearLayout mTabsContainer;
    /**
     * Selected index. -1 means none. tabs() resets it so that the same index can be selected again
     * after a rebuild.
     */
    private int current = -1;
    /**
     * Pending centring scroll. It is cleared once it runs and re-posted on attach if it never ran.
     */
    private Runnable mTabSelector;
    private OnTabselected mListener;
    private boolean mSubTabStyle;
    /**
     * Bounds of each tab from the last layout. The list is refilled only while the indicator
     * exists.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Layout counter. Pager scroll offsets move the indicator only once this reaches 2.
     */
    private int times;
    /**
     * When true, the next layout snaps the indicator to current instead of leaving it where pager
     * scrolling put it.
     */
    private boolean isOnclick;
    private LinearLayout mIndicatorContainer;
    TorderixTabBottomLineIndicator indicator;
    private int[] mColors;
    private ViewPager viewPager;
    private OnTabPreSelectedListener mPreListener;
    /**
     * Stays true once set. Passing null to setViewPager afterwards leaves it unchanged.
     */
    private boolean mHasViewpager;
    private FrameLayout frameLayout;
    private ViewPager2 viewPager2;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    public TorderixTabIndicator(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public TorderixTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public TorderixTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }
    public void setColors(int ... colors){
        mColors = colors;
    }

    public boolean isSubTabStyle() {
        return mSubTabStyle;
    }

    public void setSubTabStyle(boolean subTabStyle) {
        mSubTabStyle = subTabStyle;
    }

    /**
     * 设置ViewPager
     *
     * @param viewPager ViewPager
     */
    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if(viewPager != null){
            mHasViewpager = true;
        }
    }

    @Override
    public void setViewPager(ViewPager2 viewpager2){
        viewPager2 = viewpager2;
        if(viewpager2 != null){
            mHasViewpager = true;
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Callbacks are removed on detach, so a scroll that has not run yet is posted again
            // here.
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
        // Lets tab children draw outside this view's bounds.
        setClipChildren(false);
        addTabContainer(context);
    }

    private void addTabContainer(Context context) {
        frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(frameLayout, params);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setClipChildren(false);
        // A 5dp inset at both ends of the tab row.
        mTabsContainer.setPadding(DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 5), 0);
        setScrollbarFadingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        frameLayout.addView(mTabsContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is limited to at most 62dp whatever the parent offers. The width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext,62), MeasureSpec.AT_MOST));
    }

    @Override
    public void tabs(List<TabItemModel> models) {
        if (CollectionsWrapper.isEmpty(models)) {
            return;
        }
        current = -1;//重置
        times = 0;//重置
        // Old tabs are dropped here. The position list is refilled on the next layout.
        mTabsContainer.removeAllViews();
        int tabCount = models.size(), i;
        for (i = 0; i < tabCount; i++) {
            // Each tab is as wide as its content and as tall as the row.
            FrameLayout.LayoutParams parame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            View child = createtab(i, models.get(i));
            mTabsContainer.addView(child, parame);

        }
        // The indicator and the page listeners exist only when a pager was set before this call.
        if(mHasViewpager) {
            addIndicator();
            //监听ViewPage滚动
            if (viewPager != null) {
                // Unregisters the previous listener so that repeated tabs() calls do not stack
                // listeners on the same pager.
                if (mPageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(mPageChangeListener);
                }
                viewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // For the first two layouts after a rebuild, offsets are ignored and
                        // isOnclick is set so that onLayout places the line at current instead.
                        // For example, times goes 0→1→2 over two layouts, and only then does
                        // scrolling drive the line.
                        if (times >= 2) {//前两次布局之后才跟随滚动
                            isOnclick = false;
                            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        } else {
                            isOnclick = true;
                        }


                    }

                    @Override
                    public void onPageSelected(int position) {
                        // setSelection returns early when position already equals current, so the
                        // pager reporting the page it was just moved to does not notify the
                        // listeners a second time.
                        indicator.onPageSelected(position);
                        setSelection(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                        indicator.onPageScrollStateChanged(state);
                    }
                });
            }
            if (viewPager2 != null) {
                if (mPageChangeCallback != null) {
                    viewPager2.unregisterOnPageChangeCallback(mPageChangeCallback);
                }
                viewPager2.registerOnPageChangeCallback(mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        // Same two-layout gate as the ViewPager listener above.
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
                        indicator.onPageSelected(position);
                        setSelection(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        indicator.onPageScrollStateChanged(state);
                    }
                });
            }
        }

    }

    private View createtab(int position, TabItemModel tabItem) {

        // Plain style gives each tab its own indicator view. Without a pager, that view is also
        // handed this strip. Sub-tab style uses TorderixSubTabItemView.
        if(!mSubTabStyle){
            TorderixTabItemIndicator tabItemTextView = new TorderixTabItemIndicator(getContext());
            tabItemTextView.setHaveViewpager(mHasViewpager);
            if(mHasViewpager) {
                tabItemTextView.init(position, tabItem);
            }else{
                tabItemTextView.initNoViewpager(position, tabItem,this);
            }
            tabItemTextView.setOnClickListener(this);
            return tabItemTextView;
        }else{
            TorderixSubTabItemView SubTabItemView = new TorderixSubTabItemView(getContext());
            SubTabItemView.init(position, tabItem);
            // Sub-tabs start unselected. setSelection sets their real state.
            SubTabItemView.setSelected(false);
            SubTabItemView.setOnClickListener(this);
            return SubTabItemView;
        }


    }

    @Override
    public void setOnTabSelectedListener(OnTabselected listener) {
        mListener = listener;
    }

    public void setOnTabPreSelectedListener(OnTabPreSelectedListener listener){
        mPreListener = listener;
    }

    /**
     * 设置选中位置
     *
     * @param position 位置 0...N
     */
    @Override
    public void setSelection(int position) {
        // A repeated index is ignored, so clicking the selected tab notifies no one.
        if (current == position) {
            return;
        }

        // Stored before the bounds check. An out-of-range index is kept as current, and a later
        // call with that same value returns early.
        current = position;

        final int tabCount = mTabsContainer.getChildCount();
        if (current < 0 || current >= tabCount) {
            return;
        }
        final int tabCount1 = mTabsContainer.getChildCount();

        for (int i = 0; i < tabCount1; i++) {
            final View child = mTabsContainer.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                // Only the selected child gets a scroll, the pre-selection callback and the pager
                // move.
                animateToTab(child, position);

                // The pre-listener fires before the pager is moved and before mListener.
                if(mPreListener != null){
                    mPreListener.onTabPreSelected(position);
                }
                if(viewPager != null) {
                    // false jumps to the page without the pager's slide animation.
                    viewPager.setCurrentItem(position, false);
                }
                if(viewPager2 != null) {
                    viewPager2.setCurrentItem(position, false);
                }
            }
        }
        // Called after every child's selected state is updated, including for an index with no
        // pre-listener work.
        if (mListener != null) {
            mListener.onTabSelected(position);
        }
    }

    private void animateToTab(final View poi, int position) {
        if (mTabsContainer != null) {
            // Cancels a scroll that is still pending so that only the latest selection is centred.
            Runnable r = mTabSelector;
            if (r != null) {
                removeCallbacks(r);
            }
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                int left = 0;
                // Falls back to the view's live left edge when layout has not yet recorded
                // positions, or when no indicator exists to trigger that recording.
                if (CollectionsWrapper.isEmpty(mPositionDataList) || position >= mPositionDataList.size()) {
                    left = poi.getLeft();
                } else {
                    left = mPositionDataList.get(position).mLeft;
                }
                // Centres the tab. For example, left 300, strip width 400 and tab width 100 give
                // 300 - (400 - 100) / 2 = 150.
                final int scrollPos = left - (getWidth() - poi.getMeasuredWidth()) / 2;//滚动到相对于界面中心
                smoothScrollTo(scrollPos, 0);
                // Marks the scroll as done so that onAttachedToWindow does not post it again.
                mTabSelector = null;
            }
        };

        post(mTabSelector);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TorderixTabItemTextView) {
            setSelection(((TorderixTabItemTextView) v).getIndex());
        } else if (v instanceof TorderixSubTabItemView) {
            setSelection(((TorderixSubTabItemView) v).getIndex());
        } else if (v instanceof TorderixTabItemIndicator) {
            setSelection(((TorderixTabItemIndicator) v).getIndex());
        }
        // Set after the selection so that the next layout snaps the indicator straight to the
        // clicked tab.
        isOnclick = true;

    }

    public TorderixTabItemIndicator getTabItem(int pos) {
        // getChildAt returns null for an index outside the children, so an invalid pos yields
        // null.
        return mTabsContainer != null ? (TorderixTabItemIndicator) mTabsContainer.getChildAt(pos) : null;

    }

    private void addIndicator() {
        // Created once and reused across tabs() calls, so it is added to frameLayout only the
        // first time.
        if (mIndicatorContainer == null) {
            mIndicatorContainer = new LinearLayout(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mIndicatorContainer.setLayoutParams(lp);
            frameLayout.addView(mIndicatorContainer);
        }
        if (indicator == null) {
            indicator = new TorderixTabBottomLineIndicator(mContext);
            // A fixed-width line, 18dp wide and 4dp tall with 2dp rounded ends. It speeds up at
            // the start of a move and slows down at the end.
            indicator.setMode(TorderixTabLineIndicator.MODE_EXACTLY);//固定宽度
            indicator.setLineHeight(ToolBox.dip2px(mContext, 4));
            indicator.setLineWidth(ToolBox.dip2px(mContext, 18));
            indicator.setRoundRadius(ToolBox.dip2px(mContext, 2));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            // Colours are read only when the indicator is first created. A later setColors call
            // does not reach an existing indicator.
            if(mColors == null) {
                indicator.setColors(getResources().getColor(R.color.home_business_common_primary));//设置默认颜色
            }else{
                indicator.setColors(mColors);
            }
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mIndicatorContainer.addView(indicator, lp1);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        final int childCount = mTabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PositionData data = new PositionData();
            View child = mTabsContainer.getChildAt(i);
            // A null child keeps its PositionData at default values but is still added, so list
            // indexes match tab indexes.
            if (child != null) {
                data.mLeft = child.getLeft();
                data.mTop = child.getTop();
                data.mRight = child.getRight();
                data.mBottom = child.getBottom();
                // Children that report their own content bounds give the indicator those bounds.
                // Other children use their full view bounds.
                if (child instanceof IMeasurablePagerTitleView) {
                    IMeasurablePagerTitleView measurablePagerTitleView = (IMeasurablePagerTitleView) child;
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

        // After 100 layouts the counter drops back to 3. It stays at or above 2, so scroll
        // following remains on, and it never grows large enough to overflow.
        times++;//布局次数，到100后回到3
        if (times == 100) {
            times = 3;
        }
        if (indicator != null) {
            // Recomputed on every layout so the indicator follows tab widths that change after
            // text or selection updates.
            preparePositionData();//准备位置、宽度、高度,indicator需要用到
            indicator.onPositionDataProvide(mPositionDataList);

            if (isOnclick) {
                // A zero offset places the line exactly under the current tab.
                indicator.onPageScrolled(current, 0, 0);
            }
        }
    }


    /**
     * Returns this strip itself as the view behind IIndicator.
     */
    @Override
    public View getView() {
        return this;
    }
}
