/*
 * Shows each ModuleGroupV3 as one row holding a CommonMoreContainerView and decides what a tap on
 * an item in that row does. Each tap first records a statistic for the item's code. It then either
 * posts a permission event on the default EventBus or navigates through RouterUtil.
 */
package com.torderix.metro.tabindicator.business.common

import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.logger.Logger
import com.torderix.metro.tools.StringUtil
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.torderix.msx.uiwidget.components.menu.CommonMoreContainerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class MoreFeatureAdapter(dataList: List<ModuleGroupV3>) : BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(dataList){

    init {
        // The row layout is chosen by the item type each ModuleGroupV3 reports, so only groups
        // that report 58 get this layout. Any other type reaches the log branch in convert.
        addItemType(58, R.layout.hp_home_newui_container_common_more)
    }

    override fun convert(helper: BaseViewHolder, entity: ModuleGroupV3?) {

        if (entity == null) return
        // The position the container view reports is used as an index into this group's itemList.
        val listener = OnListItemClickListener { position ->
            val moduleItemV3 = entity.itemList[position]
            Util.addStatistics(moduleItemV3.itemCode)
            // Items whose remark is a permission name request that permission instead of navigating
            if (!StringUtil.isEmpty(moduleItemV3.remark)) {
                // For example, a remark of "android.permission.CAMERA" posts a PermissionEventV3
                // and skips navigation. An empty remark or any other text falls through to
                // RouterUtil.
                if (moduleItemV3.remark.startsWith("android.permission")) {
                    EventBus.getDefault().post(PermissionEventV3("permission", moduleItemV3))
                    return@OnListItemClickListener
                }
            }
            RouterUtil.navigateByModuleItemV3(mContext, moduleItemV3)
        }
        if (helper.getItemViewType() == 58) {
            val moreContainerView =
                helper.getView<CommonMoreContainerView>(R.id.moreContainerView)
            moreContainerView.setItems(entity, listener)
        } else {
            Logger.debugLog("找不到菜单样式")
        }

    }

}
