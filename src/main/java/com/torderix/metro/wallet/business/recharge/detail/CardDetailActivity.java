/*
 * Hosts a three-tab pager of card usage detail pages. onCreate builds one DetailFragment per entry
 * of mTitles and passes it the usedTypeArray value at the same index. It hands that list to an
 * inner adapter, which the ViewPager and TabLayout then share. The top bar's back button closes
 * the page. Tab titles come from the adapter's getPageTitle, which reads the same mTitles array,
 * so fragments and titles stay aligned by index.
 */
package com.torderix.metro.wallet.business.recharge.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.CollectionsWrapper;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.R2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 次数卡消费明细
 */
public class CardDetailActivity extends BaseActivity {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to usedTypeArray: entry i here is the tab title, and entry i there is the filter
     * passed to page i, so both arrays must keep the same length.
     */
    private String[] mTitles = {"全部", "获取", "使用"};
    private String[] usedTypeArray = {"", "0", "1"};
    @BindView(R2.id.topbar_header)
    BwtTopBarView topbarHeader;
    @BindView(R2.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R2.id.viewPager)
    ViewPager mViewPager;

    /**
     * 布局 id
     */
    @Override
    public int getLayoutId() {
        return R.layout.wallet_activity_card_detail_list;
    }

    /**
     * 页面名称
     */
    @Override
    public String getPageTitle() {
        return "次数收支明细";
    }

    /**
     * 初始化view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbarHeader.setTitle(getPageTitle());
        topbarHeader.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            @Override
            public void onClickRight() {

            }
        });


        for (int i = 0; i < mTitles.length; i++) {
            // Page 0 gets the empty string, page 1 gets "0" and page 2 gets "1"; a usedTypeArray
            // shorter than mTitles would throw ArrayIndexOutOfBoundsException here.
            fragments.add(DetailFragment.getFragment(usedTypeArray[i]));
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));

        }

        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 3 exceeds the two neighbours any of three pages can have, so every page stays
        // created and keeps its loaded list while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Object object = tab.getTag();
                // Acts only when the tab carries a String tag, read as the page index; a
                // non-numeric tag raises NumberFormatException, which is caught and printed.
                if (object instanceof String) {
                    try {
                        int target = Integer.parseInt((String) object);
                        mViewPager.setCurrentItem(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Inner rather than static so getPageTitle can read the activity's mTitles; a null list is
     * replaced by an empty one, giving zero pages.
     */
    public class MyFragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> mFragmentList;
        private final FragmentManager mFragmentManager;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            // With this behavior only the visible page is resumed; the others stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            this.mFragmentList = (mFragmentList == null ? new ArrayList<>() : mFragmentList);
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (!CollectionsWrapper.isEmpty(mFragmentList) && position < mFragmentList.size()) {
                Fragment fragment = mFragmentList.get(position);
                // A fragment from the list that is already added is removed first, before the base
                // class adds or reattaches it for this position. commitAllowingStateLoss keeps
                // that removal from being rejected after state has been saved.
                if (fragment.isAdded()) {
                    mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so the pager's fragment tag stays stable when the activity
            // is recreated. An empty list gives -1.
            return CollectionsWrapper.isEmpty(mFragmentList) ? -1 : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be below mTitles.length; any page beyond the three titles would throw.
            return mTitles[position];
        }
    }
}
