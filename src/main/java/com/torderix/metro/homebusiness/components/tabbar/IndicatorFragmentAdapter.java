/*
 * Supplies a ViewPager with a caller-owned fragment list, one page per tab, and with page titles
 * taken from each tab's router name. The page count follows the tab list while getItem indexes the
 * fragment list, so the fragment list needs at least as many entries as there are tabs. Replacing
 * data through setTabObject or setTabEntity calls notifyDataSetChanged, which starts a countdown
 * so the pages already shown are reported as gone and rebuilt.
 */
package com.torderix.metro.homebusiness.components.tabbar;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torderix.metro.homebusiness.components.model.TabBean;

import java.util.List;

/**
 * 嵌入容器
 */
public class IndicatorFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFm;
    private List<Fragment> mFragments;
    private List<TabBean> mTabObject;
    /**
     * Static, so it holds the titles of whichever adapter instance last ran init.
     */
    private static String[] mTitles;
    private int mChildCount = 0;

    public IndicatorFragmentAdapter(FragmentManager fm, List<TabBean> tabs, List<Fragment> fragments) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFm = fm;
        this.mFragments = fragments;
        this.mTabObject = tabs;
        init();
    }

    public void setTabObject(List<TabBean> list) {
        this.mTabObject = list;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Count is taken before the super call, because the super call makes the pager query
        // getItemPosition for each existing page.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Each query uses up one count and returns POSITION_NONE; with 3 tabs the first 3 queries
        // force those pages to be dropped and recreated, and later queries fall back to the
        // default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;// 通知刷新
        }
        return super.getItemPosition(object);
    }

    public void setTabEntity(List<TabBean> tabs, List<Fragment> fragments) {
        this.mTabObject = tabs;
        this.mFragments = fragments;
        init();
        notifyDataSetChanged();
    }

    private void init() {
        mTitles = new String[mTabObject.size()];
        for (int i = 0; i < mTabObject.size(); i++) {
            mTitles[i] = mTabObject.get(i).getRouterName();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTabObject.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        return super.instantiateItem(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position % mTitles.length];
    }


}
