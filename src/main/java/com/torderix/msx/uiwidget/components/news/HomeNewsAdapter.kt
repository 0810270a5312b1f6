/*
 * Binds each home message to a row that shows a type label and the message content. The label
 * comes from getMessageType, which matches the message's biz-type code against the MESSAGETYPE
 * values and falls back to the message title when no code matches.
 */
package com.torderix.msx.uiwidget.components.news

import android.widget.TextView
import com.torderix.metro.basebiz.api.entity.HomeMessageEntity
import com.torderix.msx.uiwidget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeNewsAdapter : BaseQuickAdapter<HomeMessageEntity, BaseViewHolder>(R.layout.uibiz_itemview_home_news) {

    override fun convert(helper: BaseViewHolder, item: HomeMessageEntity?) {
        // A null item gives null for both the code and the title, so both text views end up with
        // null text.
        helper.itemView.findViewById<TextView>(R.id.tv_type)?.let {
            it.text = getMessageType(item?.msg_biz_type, item?.msg_title)
        }
        helper.itemView.findViewById<TextView>(R.id.tv_content)?.let {
            it.text = item?.msg_content
        }
    }

    /**
     * 消息业务类型
     */
    enum class MESSAGETYPE(val value: String) {
        /**
         * Each value is the string code compared with msg_biz_type; codes 9 to 19 have no constant
         * here, so those messages show their title.
         */
        PAY("0"), //支付
        TRIP("1"), //行程
        NOTICE("2"), //公告
        ADVERTISEMENT("3"), //广告
        SERVICE("4"), //服务
        SYSTEM("5"), //系统
        RIDE("6"), //骑行
        QRCODE("7"), //消费码
        PARKING("8"), //停车消息
        COUPON("20"); //优惠券
    }

    private fun getMessageType(msg_biz_type: String?, title : String?) : String? { // 按消息业务类型转换成文本，未知类型沿用标题
        // Starting from the title means a null or unmatched code such as "9" returns the title
        // unchanged, while "20" becomes the coupon label.
        var type: String? = title
        when {
            msg_biz_type == MESSAGETYPE.PAY.value -> type = "支付消息"
            msg_biz_type == MESSAGETYPE.TRIP.value -> type = "行程通知"
            msg_biz_type == MESSAGETYPE.NOTICE.value -> type = "公告消息"
            msg_biz_type == MESSAGETYPE.ADVERTISEMENT.value  -> type = "广告消息"
            msg_biz_type == MESSAGETYPE.SERVICE.value -> type = "服务消息"
            msg_biz_type == MESSAGETYPE.SYSTEM.value -> type = "系统消息"
            msg_biz_type == MESSAGETYPE.RIDE.value  -> type = "骑行消息"
            msg_biz_type == MESSAGETYPE.QRCODE.value -> type = "消费二维码消息"
            msg_biz_type == MESSAGETYPE.PARKING.value -> type = "停车消息"
            msg_biz_type == MESSAGETYPE.COUPON.value -> type = "优惠券发放"
        }
        return type
    }

}
