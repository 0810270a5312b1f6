/*
 * Binds menu items to multi-line function cells, loading each item's icon with the default
 * placeholder and setting its name. No click or exposure handling is attached here.
 */
package com.torderix.metro.ridecode.ui.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MRCMenuMultipleLineAdapter(data: List<ModuleItemV3>?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.ride_item_mrc_menu_multiple_line, data) {

    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        // A null item is skipped, so the recycled cell keeps its previous icon and name.
        item?.let {
            GlideImageLoader.loadImage(
                helper.itemView.findViewById(R.id.iv_function_icon),
                R.drawable.uibiz_default_placeholder, item.itemIcon
            )
            helper.itemView.findViewById<AppCompatTextView>(R.id.tv_function_name).text = item.itemName

        }
    }

}
