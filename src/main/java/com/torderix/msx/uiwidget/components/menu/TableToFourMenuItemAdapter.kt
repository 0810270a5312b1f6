/*
 * Binds module items to menu cells with a title and an icon. Tapping a cell navigates through
 * RouterUtil with that item and, when the item has an itemCode, adds a trace event named from it.
 */
package com.torderix.msx.uiwidget.components.menu

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.msx.uiwidget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TableToFourMenuItemAdapter :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.uibiz_itemview_home_menu) {

    override fun convert(holder: BaseViewHolder, data: ModuleItemV3?) {
        holder.itemView.apply {
            setOnClickListener {
                // Navigation runs first, whatever the itemCode; the trace is added only after it
                // returns.
                RouterUtil.navigateByModuleItemV3(this@TableToFourMenuItemAdapter.mContext, data)
                if (data?.itemCode.isNotNullOrEmpty()) {
                    BwtTraceManager.addEvent(
                        BwtTraceEvent(
                            "c_show_${data?.itemCode}"
                        )
                    )
                }
            }
            findViewById<TextView>(R.id.tv_title).text = data?.itemName
            data?.itemIcon?.let {
                Glide.with(holder.itemView.context).load(it)
                    .placeholder(R.mipmap.album_ic_default)
                    .into(findViewById<ImageView>(R.id.iv_icon))
            } ?: Glide.with(holder.itemView.context).clear(findViewById<ImageView>(R.id.iv_icon))
        }
    }
}
