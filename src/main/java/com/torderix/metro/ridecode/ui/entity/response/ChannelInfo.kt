package com.torderix.metro.ridecode.ui.entity.response

/**
 * 渠道信息
 */
data class ChannelInfo(
    var has_set: String? = null,// 是否设置过该渠道支付方式
    var logo_url: String? = null, // 渠道URL
    var pay_channel: String? = null,
    var pay_channel_name_show: String? = null, // 支付方式名称
    var pay_type: String? = null
)
