/*
 * Pages through a caller-supplied list of fragments, with only the current page resumed. It
 * mirrors the activity's inner adapter but gives no page titles and derives item ids from the
 * fragments themselves.
 */
package com.torderix.metro.wallet.business.recharge.detail;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardDetailPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> mFragmentList;
    private final FragmentManager mFragmentManager;

    public CardDetailPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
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
        // An already-added fragment at this position is removed before the base class places it
        // again; out-of-range positions skip the removal and go straight to the base class.
        if (!isEmpty(mFragmentList) && position < mFragmentList.size()) {
            Fragment fragment = mFragmentList.get(position);
            if (fragment.isAdded()) {
                mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

        }
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        // The base class builds each page's fragment tag from this id, which follows the fragment
        // object's hash rather than its position; an empty list yields -1.
        return isEmpty(mFragmentList) ? -1 : mFragmentList.get(position).hashCode();
    }

    private boolean isEmpty(Collection collection) {

        return collection == null || collection.isEmpty();
    }
}
