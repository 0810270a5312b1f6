/*
 * Binds scroll-menu items with a title and icon, can force each item's width, and passes clicks
 * out to listener as adapter positions.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide

/**
 *@description: 通用的首页菜单类型的展示
 */
class ScrollMenuAdapter :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.uibiz_itemview_scroll_menu) {
    /**
     * Receives holder.bindingAdapterPosition read at click time, not bind time, so moves after
     * binding are reflected. It is RecyclerView.NO_POSITION (-1) once the holder is no longer
     * bound.
     */
    var listener: OnListItemClickListener? = null

    /**
     * 条目宽度，为空时使用布局中的宽度
     */
    var itemWidth: Int? = null

    override fun convert(
        holder: BaseViewHolder,
        data: ModuleItemV3?
    ) {
        val view = holder.itemView
        view.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                listener?.onItemClick(holder.bindingAdapterPosition)
            }
        })
        // Null leaves the layout's width as is. Nothing restores it, so a view that got a width
        // keeps it after itemWidth goes back to null. With itemWidth 200, each item's params width
        // becomes 200 px.
        itemWidth?.let {
            view.layoutParams = view.layoutParams.apply {
                width = it
            }
        }
        view.findViewById<TextView>(R.id.tv_title).text = data?.itemName
        // With no (or an empty) icon the image and any pending load are cleared, while the title is
        // always overwritten, with null when data is null.
        val iconView = view.findViewById<ImageView>(R.id.iv_icon)
        val icon = data?.itemIcon
        if (!icon.isNullOrEmpty()) {
            GlideImageLoader.loadImage(
                iconView,
                R.drawable.uibiz_default_placeholder,
                icon
            )
        } else {
            Glide.with(iconView).clear(iconView)
            iconView.setImageDrawable(null)
        }
    }
}
