/*
 * Feeds a ViewPager2 from a prebuilt list of fragments, returning the list entry at each position.
 * A null list gives zero pages.
 */
package com.torderix.metro.homebusiness_v3.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class GoodsPagerAdapter : FragmentStateAdapter {

    private var mFragmentList:List<Fragment>? = null

    constructor(fragmentActivity: FragmentActivity,fragmentList: List<Fragment>?):super(fragmentActivity){
        mFragmentList = fragmentList
    }

    override fun createFragment(position: Int): Fragment {
        // ViewPager2 only asks for positions below getItemCount. So with a null list this line is
        // never reached.
        return mFragmentList?.get(position)!!
    }

    override fun getItemCount(): Int {
        return mFragmentList?.size?: 0
    }

}
