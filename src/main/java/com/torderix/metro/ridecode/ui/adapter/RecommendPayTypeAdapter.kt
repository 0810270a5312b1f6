/*
 * Binds one recommended payment option: a title, the first activity's discount text or nothing, an
 * action label chosen from sign_info_list, an exposure callback that traces the card_bin, and the
 * logo.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.widget.TextView
import androidx.core.view.isVisible

import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.response.RecommendPayType
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.helper.traceEvents
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.utils.showText
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 推荐支付类型
 */
class RecommendPayTypeAdapter : BaseQuickAdapter<RecommendPayType, BaseViewHolder>(R.layout.ride_item_recommend_pay_type) {

    override fun convert(helper: BaseViewHolder, recommendPayType: RecommendPayType) {
        val cl_root = helper.getView<ExposureConstraintLayout>(R.id.ll_recommend_pay_type)
        val tv_discount = helper.getView<TextView>(R.id.tv_recommend_payment)
        val tv_pay_more = helper.getView<TextView>(R.id.tv_recommend_payment_change)
        //优先取出bank_name,未查到取pay_channel_name_show
        var title = if (recommendPayType.bank_name.isNullOrEmpty()) recommendPayType.pay_channel_name_show else recommendPayType.bank_name
        // Only the first entry of activity_info_list is read, and a null or empty list leaves
        // discountContent null, which hides tv_discount.
        val discountInfoUnit = recommendPayType.activity_info_list?.let { if (it.isNotEmpty()) it[0] else null };
        val discountContent = discountInfoUnit?.discount_desc
        tv_discount.text = discountContent
        tv_discount.isVisible = !discountContent.isNullOrEmpty()

        // Any entry with sign == true gives "更换支付方式". A null list, an empty list, or entries that
        // are all null or not true give "查看". For signs [false, true] the loop ends with the
        // change label set.
        recommendPayType.sign_info_list?.let {
            var haveChangeBtn = false
            it.forEach { sign ->
                if (sign?.sign == true) {
                    haveChangeBtn = true
                    tv_pay_more.showText("更换支付方式")
                }
            }
            if (!haveChangeBtn) {
                tv_pay_more.showText("查看")
            }
        } ?: kotlin.run {
            tv_pay_more.showText("查看")
        }
        // The callback is replaced on each bind and captures this item, so a recycled root traces
        // the current item's card_bin.
        cl_root.setExposureCallback(object : IExposureCallback {
            override fun show() {
                recommendPayType.traceEvents("page_recommend".prefixExpose(), recommendPayType.card_bin)
            }
        })
        cl_root.isVisible = true
        // An empty bank_name counts as missing just as null does, so bank_name "" shows
        // pay_channel_name_show.
        helper.setText(R.id.tv_recommend_payment_title, title)
        GlideImageLoader.loadImage(helper.getView(R.id.iv_recommend_payment_logo), recommendPayType.logo_url)
    }
}
