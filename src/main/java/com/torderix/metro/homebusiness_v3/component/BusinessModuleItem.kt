/*
 * Builds a tabbed pager of goods fragments from a module group, with one tab for each item whose
 * remark maps to a tab style strategy. setMenuData feeds fillBusinessData, which compares the
 * incoming list with the last list saved as JSON. If the two match, only the visible fragment is
 * refreshed. Otherwise the new list is saved, the parallel lists are cleared, and the adapter and
 * indicator are rebuilt. fragmentActivity and mBaseFragment must be set before data arrives, or
 * nothing is built.
 */
package com.torderix.metro.homebusiness_v3.component

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torderix.business.BwtBusinessManger
import com.torderix.business.adapter.RecommendPagerAdapter
import com.torderix.business.model.tab.TabStyleCenter
import com.torderix.business.utils.CollectionsWrapper
import com.torderix.business.views.TabGoodsFragment
import com.torderix.business.widget.Indicator.model.TabItemModel
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.homebusiness_common.databinding.BusinessModuleItemBinding
import com.torderix.metro.homebusiness_common.model.HomeRemarkData
import com.torderix.metro.tools.SPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BusinessModuleItem : LinearLayout {
    var fragmentActivity: FragmentActivity? = null
    var mBaseFragment: BaseFragment? = null
    private val TAG = "BusinessModuleItem"

    /**
     * Index of the selected tab, shared by the refresh path and the tab listener; a rebuild resets
     * it to 0.
     */
    private var mCurrentPosition = 0
    /**
     * Pages, categories and tab models are appended together for each item that has a strategy, so
     * one index refers to the same tab in all three lists.
     */
    private val mFragmentList: MutableList<Fragment> = arrayListOf()
    private val cateIdList: MutableList<String> = arrayListOf()

    private val tabItemModels: MutableList<TabItemModel> = arrayListOf()
    private lateinit var binding: BusinessModuleItemBinding

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = BusinessModuleItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.indicator.setColors(Color.parseColor("#29FFFFFF"))

        //切换tab懒加载
        BwtBusinessManger.getInstance().setLazyLoadingTobGoods(false)
    }

    fun setMenuData(moduleGroupV3: ModuleGroupV3) {
        try {
            fillBusinessData(moduleGroupV3.itemList)
        } catch (e: Exception) {
            Log.e(TAG, "setMenuData: ", e)
        }
    }

    private fun fillBusinessData(
        businessMenus: MutableList<ModuleItemV3>?
    ) {
        // Visibility is decided before the activity and fragment checks, so an empty list hides
        // the view even while those are still null.
        visibility = if (businessMenus.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (CollectionsWrapper.isEmpty(businessMenus) || fragmentActivity == null || mBaseFragment == null) return
        // If the tabs are unchanged and the index is valid, only the shown page reloads. For
        // example, after tab 2 is selected, the same list again reloads only fragment 2.
        if (!isChangeTabList(
                loadLastTabListData(),
                businessMenus
            ) && mCurrentPosition >= 0 && mCurrentPosition < mFragmentList.size
        ) {
            (mFragmentList[mCurrentPosition] as TabGoodsFragment).refreshGoodsData()
        } else {
            // The saved list already holds the "" codes that trimList wrote during the comparison,
            // because trimList edits these same item objects.
            saveLastTabList(businessMenus)
            clearCollection()
            for (v in businessMenus!!) {

                val itemName = v.itemName
                val itemIcon = v.itemIcon
                val TabItemModel = TabItemModel(itemName, itemIcon)
                TabItemModel.setEvent(v.itemDesc)

                // The remark is parsed as JSON for the text color, and both tab states get that
                // one color. A remark that fails to parse leaves the default colors.
                val remarkData: HomeRemarkData? = getHomeRemarkData(v.remark)

                if (remarkData != null) {
                    TabItemModel.setSelectColor(remarkData.textColor)
                    TabItemModel.setUnSelectColor(remarkData.textColor)
                }

                val utilityCode = v.utilityCode

                // Items whose remark yields no strategy get no tab, page or category.
                val strategy = TabStyleCenter.getInstance().getStrategy(v.remark)

                strategy?.let {
                    val instance =
                        TabGoodsFragment.getInstance(it, utilityCode, v.remark, v.itemName) as TabGoodsFragment

                    mFragmentList.add(instance)
                    cateIdList.add(utilityCode)
                    tabItemModels.add(TabItemModel)
                }
            }

            val childFragmentManager: FragmentManager = mBaseFragment!!.childFragmentManager
            val adapterNew = RecommendPagerAdapter(
                childFragmentManager,
                mFragmentList
            )
            binding.viewpager2.adapter = adapterNew
            // Keeps every other page alive; 4 tabs give a limit of 3, so switching tabs does not
            // recreate fragments.
            binding.viewpager2.offscreenPageLimit = mFragmentList.size - 1
            binding.indicator.setViewPager(binding.viewpager2)
            binding.indicator.tabs(tabItemModels)
            binding.indicator.setSelection(mCurrentPosition)
            // Each tap logs the item's itemDesc as a trace event before moving the pager, and
            // stores the index that the refresh path uses later.
            binding.indicator.setOnTabSelectedListener { position ->
                TraceManager.getInstance()
                    .onEvent(tabItemModels[position].event)
                mCurrentPosition = position
                binding.viewpager2.setCurrentItem(mCurrentPosition)
            }

        }
    }

    /**
     * Overwrites the single snapshot under a fixed file name and key, which loadLastTabListData
     * reads back.
     */
    private fun saveLastTabList(list: List<ModuleItemV3>?) {
        SPUtil.put(
            context,
            "home_business_suzhou",
            "last_tab_list_data",
            Gson().toJson(list)
        )
    }

    /**
     * Returns null when nothing is stored yet, and isChangeTabList treats that as a change.
     */
    private fun loadLastTabListData(): List<ModuleItemV3>? {
        var list: List<ModuleItemV3>? = null
        val string = SPUtil.getString(
            context,
            "home_business_suzhou",
            "last_tab_list_data"
        )
        if (!TextUtils.isEmpty(string)) {
            list = Gson().fromJson(
                string,
                object : TypeToken<List<ModuleItemV3>>() {}.type
            )
        }


        return list
    }

    private fun clearCollection() {
        tabItemModels.clear()
        mFragmentList.clear()
        cateIdList.clear()
        mCurrentPosition = 0
    }

    /**
     * Compares JSON strings, so a different item order or any different serialized field counts as
     * a change.
     */
    private fun isChangeTabList(
        oldTabList: List<ModuleItemV3>?,
        newTabList: MutableList<ModuleItemV3>?
    ): Boolean {
        if (CollectionsWrapper.isEmpty(oldTabList)) return true
        val gson = Gson()
        val oldStr = gson.toJson(oldTabList)
        val newStr = gson.toJson(trimList(newTabList))
        return !TextUtils.equals(oldStr, newStr)
    }

    private fun getHomeRemarkData(remark: String?): HomeRemarkData? =
        try {
            Gson().fromJson(
                remark, HomeRemarkData::class.java
            )
        } catch (e: Exception) {
            null
        }


    /**
     * Sets a null or empty utilityCode to "" on the caller's own items and returns them in a new
     * list in the same order; a null list gives null.
     */
    private fun trimList(tablist: List<ModuleItemV3>?): List<ModuleItemV3>? {
        if (tablist == null) {
            return null
        }
        val newList = ArrayList<ModuleItemV3>(tablist.size)
        for (item in tablist) {
            if (item != null && (item.utilityCode == null || item.utilityCode.length == 0)) {
                item.utilityCode = ""
            }
            newList.add(item)
        }
        return newList
    }
}
