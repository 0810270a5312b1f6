package com.torderix.metro.mine.suzhou.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.json.JSONObject

class MineLineMenuAdapter(data: List<ModuleItemV3>?) : BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.mine_suzhou_menu_item_view, data) {

    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        item?.run {
            helper.setText(R.id.tv_item_title, itemName)
            val icon = helper.getView<ImageView>(R.id.iv_item_icon)
            Glide.with(icon.context).load(itemIcon).placeholder(R.drawable.mine_menu_default_icon).into(icon)
            // remark is parsed as JSON with a "subtitle" string. If remark is not JSON or the key
            // is missing, the error is logged and the subtitle is cleared, so a recycled row
            // does not keep its previous text.
            try {
                val subtitle = JSONObject(remark).getString("subtitle")
                helper.setText(R.id.tv_item_subtitle, subtitle)
            } catch (e: Exception) {
                e.printStackTrace()
                helper.setText(R.id.tv_item_subtitle, "")
            }
        }
    }
}
