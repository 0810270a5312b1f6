/*
 * Contract for deciding whether the home guide is due and mounting it into a ListFragment.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import com.torderix.metro.homebusiness_v3.fragment.ListFragment

interface GuideViewHandler {


    fun isNeedLoadGuideView(): Boolean

    fun loadGuideView(fragment: ListFragment, containerViewId: Int)

}
