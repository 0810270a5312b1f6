package com.torderix.metro.homebusiness.components.tabbar;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.homebusiness.components.model.TabBean;

import java.util.List;

/**
 * Contract for a tab indicator that follows a ViewPager and receives its page change callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


    /**
     * <p>Notify the indicator that the fragment list has changed.</p>
     */
    void notifyDataSetChanged();

    void setTabObjects(List<TabBean> tabObjects);

    View getTabContentView(int pos);

    /**
     * The interceptor can refuse a tab change before it happens.
     */
    void setTabClickInterceptor(TabClickInterceptor clickInterceptor);


}
