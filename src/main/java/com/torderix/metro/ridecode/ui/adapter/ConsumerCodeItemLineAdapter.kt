/*
 * Binds module items to linear rows on the consumer code page, showing an icon, a title and an
 * optional description, and recoloring the texts from a JSON remark. A click on the payment item,
 * while the given ConsumerCodeLayout is shown, first requires login and then calls its
 * onClickPayment before the usual module navigation. Every other item only navigates.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.graphics.Color
import android.util.Log
import android.view.View
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.extensions.StringExtensions
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.RemarkData
import com.torderix.metro.ridecode.ui.layout.ConsumerCodeLayout
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.utils.restoreDefaultTextColor
import com.torderix.metro.sharedata.UserManager
import com.torderix.msx.uiwidget.components.notice.MarqueeTextView
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

class ConsumerCodeItemLineAdapter(
    data: List<ModuleItemV3>?,
    val view: ConsumerCodeLayout?
) : BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(
    R.layout.consumer_ride_code_item_linear_layout, data
) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        if (item == null) return
        GlideImageLoader.loadImage(
            helper.itemView.findViewById(R.id.iv_payment),
            R.drawable.uibiz_default_placeholder,
            item.itemIcon
        )
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_title).text = item.itemName
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).text = item.itemDesc
        // A null or empty description hides the line. The else branch is needed so that a recycled
        // row that was hidden shows the line again.
        if (item.itemDesc==null||item.itemDesc.isEmpty()){
            helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).visibility = View.GONE
        }else{
            helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).visibility = View.VISIBLE
        }
        helper.itemView.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                // The payment branch runs only when a layout was passed in and is currently
                // VISIBLE. Otherwise the click falls through to plain navigation.
                if ("BWTConsumerCodePagePayment" == item.utilityCode&&view!=null&&view.visibility==View.VISIBLE) {
                    if (!UserManager.getInstance(mContext).isLogin) {
                        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(
                            mContext
                        )
                        // Returning here skips both onClickPayment and the module navigation, so
                        // opening the login page is the only effect.
                        return
                    }
                    view.onClickPayment()
                }
                RouterUtil.navigateByModuleItemV3(helper.itemView.context, item)

            }
        })
        // Colors are reset before the remark is read, so a row whose remark is absent or bad does
        // not keep the colors set for an earlier item.
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_title).restoreDefaultTextColor()
        helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc).restoreDefaultTextColor()
        if (StringExtensions.isNotNullOrEmpty(item.remark)) {
            val remark = item.remark
            // A remark that Gson cannot parse is logged and becomes null, and the elvis return
            // ends convert, leaving the default colors.
            val data = try {
                Gson().fromJson(
                    remark,
                    RemarkData::class.java
                )
            } catch (e: Exception) {
                Log.e(TAG, "convert: ", e)
                null
            } ?: return

            val titleTextColor = data.titleTextColor
            // Each color is parsed on its own, so an unparsable title color is logged without
            // blocking the description color.
            try {
                helper.itemView.findViewById<MarqueeTextView>(R.id.tv_title)
                    .setTextColor(Color.parseColor(titleTextColor))
            } catch (e: Exception) {
                Log.e(TAG, "convert: ", e)
            }

            val descTextColor = data.descTextColor
            try {
                helper.itemView.findViewById<MarqueeTextView>(R.id.tv_desc)
                    .setTextColor(Color.parseColor(descTextColor))
            } catch (e: Exception) {
                Log.e(TAG, "convert: ", e)
            }
        }
    }
}
