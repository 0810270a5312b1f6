/*
 * Binds each module item to a cell with a title and an icon, and reports clicks by adapter
 * position to the listener the container views assign. The cell width is forced to itemWidth once
 * that has been set.
 */
package com.torderix.msx.uiwidget.components.menu

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.msx.uiwidget.R
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MoreFeatureItemAdapter :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.uibiz_itemview_home_more) {
    var itemWidth: Int? = null
    var listener: OnListItemClickListener? = null
    override fun convert(holder: BaseViewHolder, data: ModuleItemV3?) {
        holder.itemView.apply {
            setOnClickListener {
                // The position is read at click time, so it follows moves made after binding; it
                // can be NO_POSITION (-1) if the holder is no longer bound.
                listener?.onItemClick(holder.bindingAdapterPosition)
            }
            itemWidth?.let {
                val layoutParams = layoutParams
                layoutParams.width = it
                setLayoutParams(layoutParams)
            }
            findViewById<TextView>(R.id.tv_title).text = data?.itemName
            data?.itemIcon?.let {
                Glide.with(holder.itemView.context).load(it)
                    .placeholder(R.drawable.uibiz_default_placeholder)
                    .into(findViewById<ImageView>(R.id.iv_icon))
            } ?: findViewById<ImageView>(R.id.iv_icon).let {
                Glide.with(holder.itemView.context).clear(it)
                it.setImageDrawable(null)
            }
        }
    }
}
