/*
 * Declares the bottom tab bar that is bound to a pager. It hears page changes as a page listener,
 * takes the tab list, rebuilds when notifyDataSetChanged is called, and hands out the view of each
 * tab.
 */
package com.torderix.metro.tabindicator.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.tabindicator.TabBean;

import java.util.List;

/**
 * The main screen's bottom tab bar, bound to the tab pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

    void setTabObjects(List<TabBean> tabObjects);

    View getTabContentView(int index);
}
