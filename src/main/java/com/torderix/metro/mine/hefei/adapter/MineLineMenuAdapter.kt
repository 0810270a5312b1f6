package com.torderix.metro.mine.hefei.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.json.JSONObject

class MineLineMenuAdapter(data: List<ModuleItemV3>?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.mine_suzhou_menu_item_view, data) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        item?.let {
            helper.setText(R.id.tv_item_title, it.itemName)
            val iv = helper.getView<ImageView>(R.id.iv_item_icon)
            Glide.with(iv.context).load(it.itemIcon).placeholder(R.drawable.mine_menu_default_icon)
                .into(iv)
            // Remark must be JSON holding "subtitle". A null, malformed or keyless remark throws
            // here, and the subtitle is cleared so the recycled view shows none.
            try {
                val sub = JSONObject(it.remark).getString("subtitle")
                helper.setText(R.id.tv_item_subtitle, sub)
            } catch (e: Exception) {
                helper.setText(R.id.tv_item_subtitle, "")
                e.printStackTrace()
            }
        }
    }
}
