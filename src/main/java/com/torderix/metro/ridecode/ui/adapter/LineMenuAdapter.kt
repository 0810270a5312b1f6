package com.torderix.metro.ridecode.ui.adapter

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.ridecode.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.json.JSONObject

/**
 * 描述: 线路菜单适配器
 */
class LineMenuAdapter(data: List<ModuleItemV3>?) : BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.ride_code_line_item, data) {
    override fun convert(helper: BaseViewHolder, moduleItemV3: ModuleItemV3?) {
        if (moduleItemV3 == null) {
            return
        }
        helper.setText(R.id.tv_item_title, moduleItemV3.itemName)
        Glide.with(helper.itemView.context).load(moduleItemV3.itemIcon).placeholder(R.drawable.mine_menu_default_icon).into(helper.getView<ImageView>(R.id.iv_item_icon))
        // remark should be a JSON object with a "subtitle" string. A null or malformed remark, or
        // a missing key, is logged and the subtitle is cleared, so a recycled row keeps no old text.
        try {
            val jsonObject = JSONObject(moduleItemV3.remark)
            helper.setText(R.id.tv_item_subtitle, jsonObject.getString("subtitle"))
        } catch (e: Exception) {
            helper.setText(R.id.tv_item_subtitle, "")
            e.printStackTrace()
            Log.e(BaseQuickAdapter.TAG, "convert: ", e)
        }
        helper.itemView.setOnClickListener {
            RouterUtil.navigateByModuleItemV3(
                helper.itemView.context,
                moduleItemV3
            )
        }
    }
}
