/*
 * Binds menu items as a name and an icon loaded through Glide with a placeholder, and limits how
 * many rows RecyclerView sees.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *@description: 集团码底部功能区菜单
 */
class RideCodePageMenuAdapter(data: List<ModuleItemV3>?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.recycler_view_ride_code_menu_item, data) {
    override fun convert(
        helper: BaseViewHolder,
        item: ModuleItemV3?
    ) {
        // A null item leaves the recycled views as they were.
        item?.let {
            val iconImageView = helper.itemView.findViewById<ImageView>(R.id.icon)
            val titleTextView = helper.itemView.findViewById<TextView>(R.id.title)

            Glide.with(iconImageView.context).load(item.itemIcon)
                .apply(RequestOptions.placeholderOf(R.mipmap.album_ic_default))
                .into(iconImageView)

            titleTextView.text = item.itemName
        }
    }

    override fun getItemCount(): Int {
        // With 20 items the base count is 20 and this returns 16, and the rest stay in the data
        // but are never bound.
        val itemCount = super.getItemCount()
        // 只显示前16个菜单项，超过的部分丢弃
        return if (itemCount > 16) 16 else itemCount
    }
}
