/*
 * Binds each ModuleItemV3 menu entry into a row holding an icon and a name, with the icon loaded
 * by Glide from the item's icon value.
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

class RideCodeMenuAdapter(data: List<ModuleItemV3>?) : BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(
    R.layout.ride_ride_code_menu_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        // A null entry returns early, so the row keeps whatever it showed before.
        if (item == null) {
            return
        }
        // Glide takes its context from the iv_icon view and loads into that same view, showing the
        // default placeholder until the image arrives.
        Glide.with(helper.itemView.findViewById<ImageView>(R.id.iv_icon).context).load(item.getItemIcon()).apply(
            RequestOptions.placeholderOf(R.drawable.uibiz_default_placeholder)).into(helper.itemView.findViewById<ImageView>(R.id.iv_icon))
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.getItemName()
    }
}
