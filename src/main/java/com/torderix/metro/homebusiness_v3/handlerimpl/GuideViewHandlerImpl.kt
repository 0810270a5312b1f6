/*
 * Shows GuideFragment at most once per stored flag. The key HOME_GUIDE_HIDE in KvTool decides
 * whether the guide is due, and loadGuideView sets that key before mounting the fragment into the
 * given ListFragment's container.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import com.torderix.metro.homebusiness_v3.fragment.GuideFragment
import com.torderix.metro.homebusiness_v3.fragment.ListFragment
import com.torderix.metro.tools.KvTool

class GuideViewHandlerImpl : GuideViewHandler {


    companion object {
        private const val GUIDE_HIDE = "HOME_GUIDE_HIDE"
    }

    override fun loadGuideView(fragment: ListFragment, containerViewId: Int) {
        if (!isNeedLoadGuideView()) {
            return;
        }
        // Writing the flag before the commit means later calls return early, however the guide is
        // dismissed.
        KvTool.obtain().put(GUIDE_HIDE, "1")
        val GuideFragment = GuideFragment()
        val childFragmentManager = fragment.childFragmentManager
        // 获取fragment事务
        val beginTransaction = childFragmentManager.beginTransaction()
        // 将这个fragment替换到fragment中
        beginTransaction?.replace(containerViewId, GuideFragment)
        // 添加到回退栈(可以实现回退键功能)
        beginTransaction?.addToBackStack(null)
        // 提交事务
        beginTransaction?.commit()
    }

    override fun isNeedLoadGuideView(): Boolean {
        val value = KvTool.obtain().get(GUIDE_HIDE)
        // A missing value, or anything other than the string 1, counts as not yet shown.
        return "1" != value
    }


}
