/*
 * Serves a caller-built list of fragments to a ViewPager2: the page count is the list size, and
 * each position returns the fragment instance already stored there.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageAdapter(fragmentManager: Fragment) : FragmentStateAdapter(fragmentManager) {

    private var mFragments: MutableList<Fragment> = mutableListOf()

    override fun getItemCount(): Int {
        return mFragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }


    fun add(fragment: Fragment){
        mFragments.add(fragment)
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    fun setList(fragments: MutableList<Fragment>){
        mFragments = fragments
    }
}
