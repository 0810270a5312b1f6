/*
 * Pages through a fixed list of fragments, and only the visible page's fragment is resumed. Before
 * each page is created, a fragment from the list that is already added is removed at once, so the
 * parent adapter adds that same instance again. Page ids come from the fragment instances rather
 * than from their positions.
 */
package com.torderix.business.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torderix.business.utils.CollectionsWrapper;

import java.util.ArrayList;
import java.util.List;

public class RecommendPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> mFragmentList;
    private final FragmentManager mFragmentManager;

    public RecommendPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list becomes an empty one, so getItem and getCount need no null checks.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        this.mFragmentList = fragmentList;
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 已添加的 Fragment 先移除，再由父类重新实例化
        if (!CollectionsWrapper.isEmpty(mFragmentList) && position < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(position);
            if (fragment.isAdded()) {
                // Allows state loss so the removal does not throw after the state is saved. The
                // commit runs immediately, before the parent adds the fragment again.
                mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        if (CollectionsWrapper.isEmpty(mFragmentList)) {
            return -1;
        }
        // The id follows the fragment instance, so the parent's fragment tag changes when a
        // position gets a new fragment object; an empty list returns -1.
        return mFragmentList.get(position).hashCode();
    }
}
