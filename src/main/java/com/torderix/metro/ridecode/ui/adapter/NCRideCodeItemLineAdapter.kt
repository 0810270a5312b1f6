/*
 * Binds each ModuleItemV3 row of the bottom list: icon, title, a description hidden when empty, a
 * click handler and optional text colors read from the item's remark JSON. A click on the
 * "BWTConsumerCodePagePayment" item goes to the binding's rideBusLayout while that layout is
 * visible. Every other click, and that one otherwise, goes through RouterUtil. Text colors are
 * reset on each bind before any remark color is tried.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.NcRideCodeItemFragmentBinding
import com.torderix.metro.ridecode.ui.entity.RemarkData
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.utils.restoreDefaultTextColor
import com.torderix.msx.uiwidget.components.notice.MarqueeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

/**
 *@description: 扫码底部list类型 分割线样式
 */
class NCRideCodeItemLineAdapter(data: List<ModuleItemV3>?, val binding: NcRideCodeItemFragmentBinding?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.nc_ride_code_item_linear_layout, data) {

    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        // A null item returns before any view is written, so the recycled row keeps what it showed
        // before.
        if (item == null) return
        helper.itemView.findViewById<ImageView>(R.id.iv_payment).let {
            GlideImageLoader.loadImage(it, R.drawable.uibiz_default_placeholder, item.itemIcon)
        }
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_title).text = item.itemName

        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).text = item.itemDesc
        // Both null and "" hide the line, while a blank string such as " " still counts as text
        // and stays visible.
        if (item.itemDesc.isNullOrEmpty()) {
            helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).visibility = View.VISIBLE
        }
        helper.itemView.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                // 乘车码页面的支付项在乘车布局可见时直接交给布局处理
                if (item.utilityCode == "BWTConsumerCodePagePayment") {
                    // A null binding, a null rideBusLayout or a layout that is INVISIBLE or GONE
                    // all fall through to the router navigation below.
                    binding?.run {
                        rideBusLayout?.let {
                            if (it.visibility == View.VISIBLE) {
                                it.onClickPayment()
                                return
                            }
                        }
                    }
                }
                RouterUtil.navigateByModuleItemV3(helper.itemView.context, item)
            }
        })
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_title).restoreDefaultTextColor()
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).restoreDefaultTextColor()
        if (!item.remark.isNullOrEmpty()) {
            // A parse exception is logged and becomes null, and a null result from Gson ends the
            // same way. The elvis return then ends convert with both colors left as reset, after
            // title, description and click are already bound.
            val remarkData = try {
                Gson().fromJson(item.remark, RemarkData::class.java)//解析扩展字段
            } catch (e: Exception) {
                Log.e(TAG, "convert: ", e)
                null
            } ?: return
            val titleTextColor = remarkData.titleTextColor
            // Each color is parsed in its own try, so a bad title color does not stop the
            // description color. Color.parseColor takes forms like "#FF0000" or "#80FF0000" but
            // throws on "#F00", and a null value also ends in the catch.
            try {//标题文字颜色
                helper.itemView.findViewById<MarqueeTextView>(R.id.tv_title).setTextColor(Color.parseColor(titleTextColor))
            } catch (e: Exception) {
                Log.e(TAG, "convert: ", e)
            }
            val descTextColor = remarkData.descTextColor
            try {//副标题文字颜色
                helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).setTextColor(Color.parseColor(descTextColor))
            } catch (e: Exception) {
                Log.e(TAG, "convert: ", e)
            }
        }
    }
}
