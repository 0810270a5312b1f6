/*
 * Binds menu groups to a multi-type list in which only view type 58 has a layout, a
 * MoreContainerView that holds the group's items. A tap on an item records a statistic for its
 * itemCode. If the item's remark starts with "android.permission" it then posts a
 * PermissionEventV3 on the EventBus; otherwise it navigates through RouterUtil.
 */
package com.torderix.metro.tabindicator.business

import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.logger.Logger
import com.torderix.metro.tools.StringUtil
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.torderix.msx.uiwidget.components.menu.MoreContainerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class MoreFeatureAdapter(data: List<ModuleGroupV3>) :
	BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(data) {

    init {
        // Groups must report item type 58 to get this layout; any other type reaches the else
        // branch and nothing is bound.
        addItemType(58, R.layout.hp_home_newui_container_more)
    }


    override fun convert(helper: BaseViewHolder, item: ModuleGroupV3?) {
        if (item == null) {
            return
        }

        val clickListener = OnListItemClickListener { clickPosition ->
            val moduleItem = item.itemList[clickPosition]
            Util.addStatistics(moduleItem.itemCode)
            if (!StringUtil.isEmpty(moduleItem.remark)) {
                val remark = moduleItem.remark
                // For example, a remark of "android.permission.CAMERA" posts the permission event
                // and skips navigation; an empty remark goes straight to navigation.
                if (remark.startsWith("android.permission")) {
                    EventBus.getDefault().post(PermissionEventV3("permission", moduleItem))
                    return@OnListItemClickListener
                }
            }
			RouterUtil.navigateByModuleItemV3(mContext,moduleItem)
        }

        when (helper.itemViewType) {
            58 -> {
                val moreContainerView = helper.getView<MoreContainerView>(R.id.moreContainerView)
                moreContainerView.setItems(item, clickListener)
            }
            else -> Logger.debugLog("找不到菜单样式")
        }
    }


}
