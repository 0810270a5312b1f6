/*
 * Binds each ModuleItemV3 into a recycler_view_ride_code_menu_item row, putting the item name in
 * the title view and a Glide-loaded icon in the icon view.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torderix.biz.ridecodesdk.R
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RideCodePageMenuAdapter(data: List<ModuleItemV3>?) : BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.recycler_view_ride_code_menu_item, data) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        // A null entry is skipped, so the row keeps its earlier content.
        if (item == null) {
            return
        }
        // Glide uses the icon view's context and shows album_ic_default until the image loads.
        Glide.with(helper.itemView.findViewById<ImageView>(R.id.icon).context).load(item.getItemIcon()).apply(
            RequestOptions.placeholderOf(R.mipmap.album_ic_default)).into(helper.itemView.findViewById<ImageView>(R.id.icon))
        helper.itemView.findViewById<TextView>(R.id.title).text = item.getItemName()
    }
}
