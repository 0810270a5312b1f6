/*
 * Fills the description, title and icon of each item only from values that are non-null and
 * non-empty. Any other value, or a null item, leaves that view untouched, so a recycled row can
 * show the previous item's text or image.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *@description: 集团码首页菜单
 */
class SingleMenuAdapter(data: List<ModuleItemV3>?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.ride_item_single_menu_setting_layout, data) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        item?.run {
            itemDesc?.let {
                if (it.isNotEmpty()) {
                    // The ?.run skips the write if the layout has no tv_desc, and tv_title below
                    // is handled the same way.
                    helper.itemView.findViewById<TextView>(R.id.tv_desc)?.run {
                        text = it
                    }
                }
            }
            itemName?.let {
                if (it.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(R.id.tv_title)?.run {
                        text = it
                    }
                }
            }
            itemIcon?.let {
                if (it.isNotEmpty()) {
                    GlideImageLoader.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_payment), it)
                }
            }
        }
    }
}
