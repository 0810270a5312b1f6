/*
 * Binds module groups to two row layouts in a RecyclerView. BaseMultiItemQuickAdapter picks each
 * row's layout from the group's item type, as registered in init. convert then fills the row: type
 * 66 gets a feature menu view over a background image, and type 67 gets one background picture.
 */
package com.torderix.metro.caring.homepage

import android.widget.ImageView
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.extensions.load
import com.torderix.metro.logger.Logger
import com.torderix.metro.utils.ImageUtil
import com.torderix.metro.widget.caringmenu.FeatureModuleView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CaringHomeAdapter(data: List<ModuleGroupV3>?) :
    BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(data) {

    /**
     * Only types 66 and 67 have a layout here. CaringHomePresenter.check removes every other type
     * before a list reaches this adapter.
     */
    init {
        addItemType(
            66,
            R.layout.hp_home_newui_container_feature_module_view
        )
        addItemType(
            67,
            R.layout.hp_home_caring_bg_menu
        )
    }

    override fun convert(helper: BaseViewHolder, item: ModuleGroupV3?) {
        if (null == item) {
            return
        }
        when (helper.itemViewType) {
            66 -> {
                val featureModuleView = helper.getView<FeatureModuleView>(R.id.feature_module_view)
                // The whole group goes to the menu view. R.mipmap.hp_bg_home_caring_big_menus is
                // passed as the default drawable next to groupBgImg, which may be empty.
                featureModuleView.setItems(item)

                // 设置背景图片
                ImageUtil.setBackground(
                    helper.itemView.context,
                    item.groupBgImg,
                    R.mipmap.hp_bg_home_caring_big_menus,
                    featureModuleView
                )
            }

            67 -> {
                val bgCaring =
                    helper.getView<ImageView>(R.id.iv_caring_bg)
                bgCaring.load(item.groupBgImg)
            }

            else -> {
                Logger.debugLog("找不到菜单样式")
            }
        }
    }
}
