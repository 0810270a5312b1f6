/*
 * Serves fragments by position from a mutable list that callers fill with add, addAll or clear.
 * None of these notify the adapter, and createFragment returns the stored instance itself.
 */
package com.torderix.metro.ridecode.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PageAdapter(fragmentManager: Fragment) : FragmentStateAdapter(fragmentManager) {
    val mFragments = mutableListOf<Fragment>()
    override fun getItemCount(): Int = mFragments.size
    override fun createFragment(position: Int): Fragment = mFragments[position]
    fun add(fragment: Fragment) {
        mFragments.add(fragment)
    }

    fun addAll(fragments: MutableList<Fragment>) {
        mFragments.addAll(fragments)
    }

    fun clear() = mFragments.clear()
}
