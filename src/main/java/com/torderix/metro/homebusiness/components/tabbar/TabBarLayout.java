/*
 * Draws a three-tab bottom bar (home, ride code, mine) and keeps its highlight in step with a
 * ViewPager. A click maps the view to a tab index, passes through the optional interceptor,
 * notifies the listener, logs the tab's trace event and repaints; a page swipe repaints through
 * onPageSelected. setViewPager must run before any click, because onClick reads the pager's
 * current item. Colors and the ride code icon come from TabBean entries when at least three are
 * set, and from built-in resources otherwise.
 */
package com.torderix.metro.homebusiness.components.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.components.model.TabBean;
import com.torderix.metro.homebusiness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TabBarLayout extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView tvHomeTab;
    private FrameLayout flRideCodeTab;
    private TextView tvRideCodeTab;
    private TextView tvMineTab;
    private View mRootView;
    private Context mContext;
    private ViewPager mViewPager;
    private List<TabBean> mTabObjects;
    /**
     * List order fixes the tab index used everywhere: 0 home, 1 ride code, 2 mine.
     */
    private List<TextView> tvTabList = new ArrayList<>();
    private List<ImageView> imageTabList = new ArrayList<>();
    private ImageView imageRideCodeTab;
    private TabClickInterceptor mTabClickInterceptor;
    public TabListener mTabListener;

    public TabBarLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Inflating with this as root attaches the layout as children, so the returned view is
        // this TabBarLayout.
        mRootView = View.inflate(context, R.layout.home_business_tab_bar_layout, this);
        tvHomeTab = mRootView.findViewById(R.id.tv_home_tab);
        flRideCodeTab = mRootView.findViewById(R.id.fl_ride_code_tab);
        imageRideCodeTab = mRootView.findViewById(R.id.image_ride_code);
        tvRideCodeTab = mRootView.findViewById(R.id.tv_ride_code);
        tvMineTab = mRootView.findViewById(R.id.tv_mine_tab);
        tvTabList.add(tvHomeTab);
        tvTabList.add(tvRideCodeTab);
        tvTabList.add(tvMineTab);
        tvHomeTab.setOnClickListener(this);
        // The ride code tab takes clicks on its whole frame, not on the text, so onClick matches
        // the frame's id.
        flRideCodeTab.setOnClickListener(this);
        tvMineTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int position;
        // Any id other than the first two is treated as the mine tab; e.g. a click on the ride
        // code frame gives tvTabList.indexOf(tvRideCodeTab) = 1.
        if (id == R.id.tv_home_tab) {
            position = tvTabList.indexOf(tvHomeTab);
        } else if (id == R.id.fl_ride_code_tab) {
            position = tvTabList.indexOf(tvRideCodeTab);
        } else {
            position = tvTabList.indexOf(tvMineTab);
        }
        // Throws NullPointerException if setViewPager has not been called yet.
        int curPos = mViewPager.getCurrentItem();
        if (mTabClickInterceptor != null) {
            boolean interceptor = mTabClickInterceptor.beforeChange(curPos, position);
            // A true answer stops everything below: no listener call, no trace event and no
            // repaint.
            if (interceptor) return;
        }
        if (mTabListener != null) {
            mTabListener.onClickTab(position);
        }
        // Logs the event only when a TabBean exists for this index and carries a non-empty event
        // name.
        if (mTabObjects != null && position < mTabObjects.size()) {
            String tabEvent = mTabObjects.get(position).getEvent();
            if (!TextUtils.isEmpty(tabEvent)) {
                TraceManager.getInstance().onEvent(tabEvent);
            }
        }
        // Only the highlight is repainted here; onClick itself never moves the ViewPager.
        onRefreshTab(position);
    }

    public void onRefreshTab(int position) {
        if (CollectionsWrapper.isEmpty(tvTabList)) return;
        // Fallback styling when fewer than three TabBeans are set: every tab is reset to white
        // text with no background and the unselected ride code icon, then the chosen tab is
        // marked.
        if (mTabObjects == null || mTabObjects.size() < 3) {
            for (TextView tabText : tvTabList) {
                tabText.setTextColor(ToolBox.getColor(R.color.white_color));
                tabText.setBackground(null);
                imageRideCodeTab.setImageDrawable(ToolBox.getDrawable(R.drawable.home_business_ic_new_tab_ridecode_un));
            }
            // The ride code tab shows selection by swapping its icon, while the other tabs get a
            // background drawable.
            if (position == 1) {
                imageRideCodeTab.setImageDrawable(ToolBox.getDrawable(R.drawable.home_business_ic_new_tab_ridecode_sel));
            } else {
                tvTabList.get(position).setBackground(ToolBox.getDrawable(R.drawable.home_business_ic_tab_common_sel));
            }
            tvTabList.get(position).setTextColor(ToolBox.getColor(R.color.color_12818b));
            return;
        }
        // Safe to index mTabObjects by i here, since the check above ensures it has at least three
        // entries.
        for (int i = 0; i < tvTabList.size(); i++) {
            TextView textView = tvTabList.get(i);
            TabBean tabBean = mTabObjects.get(i);
            if (position == i) {
                if (i == 1) {
                    // The return ends the whole loop, so tabs after this one keep their previous
                    // colors when isContextValid reports false.
                    if (!ImageUtils.isContextValid(mContext)) {
                        return;
                    }
                    Glide.with(mContext).load(tabBean.getIconSel())
                            .placeholder(R.drawable.home_business_ic_new_tab_ridecode_sel)
                            .into(imageRideCodeTab);
                } else {
                    tvTabList.get(position).setBackground(ToolBox.getDrawable(R.drawable.home_business_ic_tab_common_sel));
                }
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, such as one not in "#RRGGBB" form.
                tvTabList.get(i).setTextColor(Color.parseColor(tabBean.getColorSel()));
            } else {
                if (i == 1) {
                    if (!ImageUtils.isContextValid(mContext)) {
                        return;
                    }
                    Glide.with(mContext).load(tabBean.getIconUnsel())
                            .placeholder(R.drawable.home_business_ic_new_tab_ridecode_un)
                            .into(imageRideCodeTab);
                }
                textView.setTextColor(Color.parseColor(tabBean.getColorUnsel()));
                textView.setBackground(null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager twice would register this listener twice, so that case returns
        // early.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // If we already have a ViewPager, remove the page change listener
            mViewPager.removeOnPageChangeListener(this);
        }
        // Throws after the old pager has been unhooked, leaving mViewPager pointing at that old
        // pager.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight right when the page changes by swiping rather than by a tab click.
        onRefreshTab(position);
    }

    public void setTabListener(TabListener listener) {
        mTabListener = listener;
    }

    /**
     * 需要知道tab点击事件
     */
    public interface TabListener {
        void onClickTab(int position);
    }

    public void setTabObjects(List<TabBean> tabObjects) {
        this.mTabObjects = tabObjects;
        // The list is stored whatever its size, but labels and the ride code icon are set only for
        // exactly three entries; a longer list still switches onRefreshTab to TabBean styling.
        if (tabObjects == null || tabObjects.size() != 3) {
            return;
        }
        TabBean tabHome = tabObjects.get(0);
        if (tabHome != null) {
            tvHomeTab.setText(tabHome.getRouterName());
        }
        TabBean tabRideCode = tabObjects.get(1);
        if (tabRideCode != null) {
            tvRideCodeTab.setText(tabRideCode.getRouterName());
            Glide.with(mContext).load(tabRideCode.getIconUnsel())
                    .placeholder(R.drawable.home_business_ic_new_tab_ridecode_un)
                    .into(imageRideCodeTab);
        }
        TabBean tabMine = tabObjects.get(2);
        if (tabMine != null) {
            tvMineTab.setText(tabMine.getRouterName());
        }
    }

    public void setTabClickInterceptor(TabClickInterceptor tabClickInterceptor) {
        this.mTabClickInterceptor = tabClickInterceptor;
    }
}
