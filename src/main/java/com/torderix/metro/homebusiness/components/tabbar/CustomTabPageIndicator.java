/*
 * Bottom tab indicator bound to a ViewPager: it turns a list of TabBean objects into clickable tab
 * views inside a CustomIcsRelativeLayout and keeps the selected tab and the pager page in step.
 * setTabObjects stores the list and its size. setViewPager then registers this view as the pager's
 * page-change listener and calls notifyDataSetChanged, which rebuilds every tab and reapplies the
 * selection. Clicks pass an optional interceptor before moving the pager, and pager changes return
 * through onPageSelected to setCurrentItem, which recolors and reloads each tab's icon. Each tab's
 * width is the measured indicator width divided by the tab count.
 */
package com.torderix.metro.homebusiness.components.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.components.model.TabBean;
import com.torderix.metro.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomTabPageIndicator extends LinearLayout implements PageIndicator {
    private static final String EMPTY_TITLE = "";
    private Context mContext;
    private final CustomIcsRelativeLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mMaxTabWidth;
    private int mSelectedTabIndex;
    private Runnable mTabSelector;
    private TabClickInterceptor mInterceptor;
    /**
     * Measured width of this indicator, read by the inner tab views to size themselves and place
     * their dots.
     */
    private int mParentWidth;
    /**
     * Number of tab objects, set by setTabObjects; TabView and TabContentView divide mParentWidth
     * by it.
     */
    private int mCount;
    private List<TabBean> mTabObjects = new ArrayList<>();

    /**
     * Reads the old index from the pager, not from mSelectedTabIndex. If the interceptor returns
     * true, the click is dropped. Clicking the tab already shown still calls setCurrentItem on the
     * pager and then reports a reselect.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabContentView tabView = (TabContentView) view;
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            if (mInterceptor == null || !mInterceptor.beforeChange(oldSelected, newSelected)) {
                mViewPager.setCurrentItem(newSelected);
                if (oldSelected == newSelected && mTabReselectedListener != null) {
                    mTabReselectedListener.onTabReselected(newSelected);
                }
            }
        }
    };

    public CustomTabPageIndicator(Context context) {
        this(context, null);
    }

    public CustomTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new CustomIcsRelativeLayout(context);
        mTabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mTabLayout);
    }

    /**
     * Does not rebuild the tabs by itself; setViewPager or notifyDataSetChanged must run
     * afterwards. A null list is stored while mCount keeps its old value, and notifyDataSetChanged
     * then returns early.
     */
    @Override
    public void setTabObjects(List<TabBean> tabObjects) {
        mTabObjects = tabObjects;
        if (tabObjects == null) {
            return;
        }
        mCount = tabObjects.size();

    }

    public void setTabClickInterceptor(TabClickInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    private OnTabReselectedListener mTabReselectedListener;

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * With an EXACTLY or AT_MOST width and more than one tab, the width is split evenly, e.g.
     * 1080px with 5 tabs gives 216px and with 2 tabs gives 540px. Otherwise the value is -1.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        final int childCount = mTabLayout.getChildViewCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // Recorded after super.onMeasure has measured the children, so the tab views read this
        // width on the following measure pass.
        mParentWidth = newWidth;
        if (lockedExpanded && oldWidth != newWidth) {
            // Reapply the selection when the width has changed
            setCurrentItem(mSelectedTabIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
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

    /**
     * Creates one TabContentView and copies the tab's settings into its fields, then calls initTab
     * to build the inner TabView from them. The fields must be set first because initTab reads
     * them only once. The one click listener is shared by all tabs and identifies each tab through
     * its stored index.
     */
    private void addTab(int index, CharSequence text, String unSelectPic, String selectPic, int unSelectDefaultPic,
                        int selectDefaultPic, String unSelectColor, String selectColor, boolean isBig) {
        final TabContentView tabView = new TabContentView(getContext());
        tabView.mIndex = index;
        tabView.mSelectColor = selectColor;
        tabView.mUnSelectColor = unSelectColor;
        tabView.mSelectPic = selectPic;
        tabView.mUnSelectPic = unSelectPic;
        tabView.title = text;
        tabView.mIsBig = isBig;
        tabView.mUnSelectPicDefault = unSelectDefaultPic;
        tabView.mSelectPicDefault = selectDefaultPic;
        tabView.setOnClickListener(mTabClickListener);
        tabView.initTab();
        mTabLayout.addChildView(tabView, isBig);
    }

    /**
     * The index counts tabs in the row; an out-of-range index makes getChildAt return null, and
     * the call is ignored.
     */
    public void showOrHideDot(boolean isShow, int index) {
        TabContentView tabView = (TabContentView) mTabLayout.getChildViewAt(index);
        if (tabView == null) {
            return;
        }
        tabView.showOrHideDot(isShow);
    }

    @Override
    public View getTabContentView(int index) {
        return mTabLayout.getChildViewAt(index);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    /**
     * Updates the tab highlight before forwarding the event to the external listener.
     */
    @Override
    public void onPageSelected(int arg0) {
        setCurrentItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }

    /**
     * Binding the same pager again does nothing. A different pager takes over, and this view's
     * listener is removed from the previous one. The new pager must already have an adapter, or
     * IllegalStateException is thrown before any state changes.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from mTabObjects, and returns without change if no pager is bound or the
     * list is null or empty. Null entries are skipped but still use up their index, so a tab keeps
     * its list position as its index even when the row holds fewer children. The selected index is
     * clamped to count - 1, e.g. 4 with 3 tabs becomes 2, before it is reapplied.
     */
    public void notifyDataSetChanged() {
        if (mTabLayout == null || mViewPager == null || mTabObjects == null || mTabObjects.isEmpty()) {
            return;
        }
        mTabLayout.removeAllChildView();
        final int count = mTabObjects.size();
        for (int i = 0; i < count; i++) {
            final TabBean tab = mTabObjects.get(i);
            if (tab != null) {
                String name = tab.getRouterName();
                // The tab title comes from the router name; a null or empty name becomes the empty
                // title.
                name = TextUtils.isEmpty(name) ? EMPTY_TITLE : name;
                String unSelectPic = tab.getIconUnsel();
                String selectPic = tab.getIconSel();
                String unSelectColor = tab.getColorUnsel();
                String selectColor = tab.getColorSel();
                int defaultSelectPic = tab.getDefaultIconSel();
                int defaultUnSelectPic = tab.getDefaultIconUnsel();
                addTab(i, name, unSelectPic, selectPic, defaultUnSelectPic, defaultSelectPic, unSelectColor, selectColor, tab.isBig());
            }
        }

        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Requires a bound pager. It stores the index and moves the pager, then marks only the row
     * child at that position as selected, which reloads icons and colors on every tab.
     */
    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildViewCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildViewAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            ((TabContentView) child).setSelect(isSelected);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Draws one tab: an icon aligned to the bottom, with a bold 13dp single-line title over it,
     * also bottom-centered with 10dp of bottom padding. Its fields are copied in by TabContentView
     * before initTabView runs.
     */
    private class TabView extends RelativeLayout {

        private int mSelectPicDefault;
        private int mUnSelectPicDefault;
        private String mSelectColor;
        private String mUnSelectColor;
        private String mSelectPic;
        private String mUnSelectPic;
        private AppCompatImageView mIcon;
        private AppCompatTextView mTitle;
        private CharSequence title;
        private boolean mIsBig;

        public TabView(Context context) {
            super(context);
        }

        private void initTabView() {
            //图标
            mIcon = new AppCompatImageView(mContext);
            mIcon.setId(R.id.home_business_tab_bottom_icon);
            mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int w;
            // Large tabs get a fixed 72dp square icon. Normal tabs fill the width at 40dp high,
            // with 3dp side margins.
            if (mIsBig) {
                w = DensityUtil.dp2px(mContext, 72);
            } else {
                w = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            int h = mIsBig ? DensityUtil.dp2px(mContext, 72) : DensityUtil.dp2px(mContext, 40);
            LayoutParams iconParams = new LayoutParams(w, h);
            iconParams.addRule(ALIGN_PARENT_BOTTOM);
            iconParams.addRule(CENTER_HORIZONTAL);

            if (!mIsBig) {
                iconParams.leftMargin = DensityUtil.dp2px(mContext, 3);
                iconParams.rightMargin = DensityUtil.dp2px(mContext, 3);
            }
            mIcon.setLayoutParams(iconParams);
            addView(mIcon);

            //文字
            mTitle = new AppCompatTextView(mContext);
            mTitle.setId(R.id.home_business_tab_bottom_text);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTitle.setGravity(Gravity.CENTER);
            mTitle.setSingleLine(true);
            mTitle.setText(title);

            LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(ALIGN_PARENT_BOTTOM);
            lp2.addRule(CENTER_HORIZONTAL);
            mTitle.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 10));
            mTitle.setLayoutParams(lp2);
            addView(mTitle);
        }

        public void setSelect(boolean isSelect) {
            if (isSelect) {
                if (mSelectPic.startsWith("http://") || mSelectPic.startsWith("https://")) {
                    if (mSelectPicDefault != 0) {
                        Glide.with(mContext).load(mSelectPic).placeholder(mSelectPicDefault).into(mIcon);
                    } else {
                        Glide.with(mContext).load(mSelectPic).into(mIcon);
                    }
                } else {
                    int id = mContext.getResources().getIdentifier(mSelectPic, "drawable", mContext.getPackageName());
                    mIcon.setBackgroundResource(id);
                }
                mTitle.setTextColor(Color.parseColor(mSelectColor));
            } else {
                if (mUnSelectPic.startsWith("http://") || mUnSelectPic.startsWith("https://")) {
                    if (mUnSelectPicDefault != 0) {
                        Glide.with(mContext).load(mUnSelectPic).placeholder(mUnSelectPicDefault).into(mIcon);
                    } else {
                        Glide.with(mContext).load(mUnSelectPic).into(mIcon);
                    }
                } else {
                    int id = mContext.getResources().getIdentifier(mUnSelectPic, "drawable", mContext.getPackageName());
                    mIcon.setBackgroundResource(id);
                }
                mTitle.setTextColor(Color.parseColor(mUnSelectColor));
            }
        }

        /**
         * Forces an exact width equal to one share of the indicator, e.g. mParentWidth 1080 and
         * mCount 4 give 270px. The height spec passes through unchanged.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(mParentWidth / mCount, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }


    /**
     * Wraps a TabView together with a dot image that starts invisible. showOrHideDot toggles the
     * dot and setSelect forwards to the TabView. Its stored index is what the click listener
     * passes to the pager.
     */
    private class TabContentView extends RelativeLayout {
        private TabView tabView;
        private Context mContext;
        private ImageView dotView;
        private int mIndex;

        public int getIndex() {
            return mIndex;
        }

        public TabContentView(Context context) {
            super(context);
            this.mContext = context;
        }

        public void initTab() {
            tabView = new TabView(mContext);
            tabView.title = title;
            tabView.mSelectColor = mSelectColor;
            tabView.mUnSelectColor = mUnSelectColor;
            tabView.mSelectPic = mSelectPic;
            tabView.mUnSelectPic = mUnSelectPic;
            tabView.mIsBig = mIsBig;
            tabView.mUnSelectPicDefault = mUnSelectPicDefault;
            tabView.mSelectPicDefault = mSelectPicDefault;
            tabView.initTabView();
            tabView.setFocusable(true);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            tabView.setLayoutParams(lp);
            addView(tabView);
            addHot();
        }

        /**
         * Added after the TabView so the dot is drawn above it.
         */
        private void addHot() {
            dotView = new ImageView(mContext);
            dotView.setImageResource(R.drawable.home_business_tab_ic_bottom_dot);
            dotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            dotView.setVisibility(INVISIBLE);
            addView(dotView);
        }

        public void setSelect(boolean select) {
            if (tabView != null) {
                tabView.setSelect(select);
            }
        }

        public void showOrHideDot(boolean isShow) {
            if (dotView != null) {
                dotView.setVisibility(isShow ? VISIBLE : INVISIBLE);
            }
        }

        /**
         * Positions the dot after each measure: 64dp from the left for the large tab, otherwise
         * half a tab width plus 20px. For example, a width of 1080 with 4 tabs gives 135 + 20 =
         * 155px. The top margin is always 20px.
         */
        private void restHot() {
            LayoutParams lp = (LayoutParams) dotView.getLayoutParams();
            lp.leftMargin = mIsBig ? DensityUtil.dp2px(mContext, 64) : (mParentWidth / mCount / 2 + 20);
            ((LayoutParams) dotView.getLayoutParams()).topMargin = 20;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            restHot();
        }

        private String mSelectColor;
        private String mUnSelectColor;
        private String mSelectPic;
        private String mUnSelectPic;
        private int mUnSelectPicDefault;
        private int mSelectPicDefault;
        private CharSequence title;
        /**
         * Boxed, and unboxed whenever initTab or restHot reads it; addTab always sets it before
         * initTab runs.
         */
        private Boolean mIsBig;
    }
}
