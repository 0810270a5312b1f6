/*
 * Builds the bottom menu view for a module group. It picks a layout by the current city id, and
 * for one city also by the app code. createBottomComponent stores the context and the item-click
 * callback in fields, and the fetch helpers read those fields afterwards, so it must run before
 * anything else. Clicks on a menu layout map the position back to the ModuleItemV3 in the group's
 * itemList and pass it to the stored callback. The Suzhou payment layout is kept so
 * refreshSuzhouPaymentInfo can ask it for payment info again; until one exists, that call does
 * nothing.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.view.View

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.ridecode.core.helper.CityHelper.CityCode
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.layout.SuzhouPaymentLayout
import com.torderix.metro.ridecode.ui.widget.MRCMenuLayout
import com.torderix.metro.ridecode.ui.widget.SingleMenuSettingLayout
import com.torderix.metro.sharedata.CityManager
import com.torderix.msx.uiwidget.components.OnListItemClickListener

class MRCBottomComponentHandlerImpl : MRCBottomComponentHandler {

    private var mContext: Context? = null
    private var mSuzhouPaymentLayout: SuzhouPaymentLayout? = null
    private var mListener: ((ModuleItemV3) -> Unit)? = null

    override fun createBottomComponent(context: Context?, module: ModuleGroupV3?, listener: ((ModuleItemV3) -> Unit)?): View? {
        mContext = context
        mListener = listener
        // Context and listener are already stored when this returns null for a missing group or
        // one with no items.
        if (module == null || module.itemList.isNullOrEmpty()) return null
        // Both BASIC and any city without its own branch get the basic menu.
        return when (CityManager.getCurrCityId()) {
            CityCode.SUZHOU -> fetchSuzhouComponent(module)
            CityCode.SHIJIAZHUANG -> getSJZBottomComponent(module)
            CityCode.CHANGZHOU -> fetchChangzhouComponent(module)
            CityCode.BASIC -> fetchBasicComponent(module)
            else -> fetchBasicComponent(module)
        }
    }

    /**
     * 石家庄不同线路不同模块样式
     */
    private fun getSJZBottomComponent(moduleGroupV3: ModuleGroupV3): View? {
        // App code "1301_1" gets the basic menu, "1301_2" gets fetchSJZComponent, and any other
        // code gets no view.
        return when (ConfigHelper.getAppCode()) {
            "1301_1" -> fetchBasicComponent(moduleGroupV3)
            "1301_2" -> fetchSJZComponent(moduleGroupV3)
            else -> null
        }
    }

    override fun createStageDiscountComponent(context: Context?, module: ModuleGroupV3?) {

    }

    override fun refreshSuzhouPaymentInfo() {
        mSuzhouPaymentLayout?.getPaymentInfo()
    }

    /**
     * 获取常州公共交通菜单
     */
    private fun fetchChangzhouComponent(moduleGroupV3: ModuleGroupV3): View? {
        // With a null context, this and every other fetch helper returns null instead of a view.
        return mContext?.let { context ->
            SingleMenuSettingLayout(context)
        }?.apply {
            setModuleItemV3List(moduleGroupV3.itemList.toMutableList())
            mClickListener = onListItemClickListener(moduleGroupV3)
        }
    }

    /**
     * 获取苏州应用菜单
     */
    private fun fetchSuzhouComponent(moduleGroupV3: ModuleGroupV3): View? {
        // With the caring switch on, Suzhou gets the generic menu. With it off, it gets the
        // payment layout, which receives no items and no click listener here.
        return if (CaringManager.getSwitch()) {
            mContext?.let { context ->
                MRCMenuLayout(context, null)
            }?.apply {
                setData(moduleGroupV3.itemList.toList(), onListItemClickListener(moduleGroupV3))
            }
        } else {
            // The field is assigned even when the result is null, so a later call with a null
            // context drops the earlier layout and refreshSuzhouPaymentInfo stops reaching it.
            mContext?.let { context ->
                SuzhouPaymentLayout(context)
            }.also { suzhouPaymentLayout ->
                mSuzhouPaymentLayout = suzhouPaymentLayout
            }
        }
    }

    /**
     * 获取石家庄应用菜单
     */
    private fun fetchSJZComponent(moduleGroupV3: ModuleGroupV3): View? {
        return if (CaringManager.getSwitch()) {
            mContext?.let { context ->
                MRCMenuLayout(context, null)
            }?.apply {
                setData(moduleGroupV3.itemList.toList(), onListItemClickListener(moduleGroupV3))
            }
        } else {
            // With the caring switch off, this app code produces no bottom view at all.
            null
        }
    }

    /**
     * 获取常规应用菜单
     */
    private fun fetchBasicComponent(moduleGroupV3: ModuleGroupV3): View? {
        return mContext?.let { context ->
            MRCMenuLayout(context, null)
        }?.apply {
            setData(moduleGroupV3.itemList.toList(), onListItemClickListener(moduleGroupV3))
        }
    }

    /**
     * The listener reads itemList and mListener when the click happens. Position 2 yields the
     * group's third item. A later createBottomComponent call also redirects clicks from menus
     * built earlier to the new callback.
     */
    private fun onListItemClickListener(moduleGroupV3: ModuleGroupV3): OnListItemClickListener {
        return OnListItemClickListener {
            val item = moduleGroupV3.itemList[it]
            mListener?.invoke(item)
        }
    }
}
