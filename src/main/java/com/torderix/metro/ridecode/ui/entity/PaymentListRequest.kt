package com.torderix.metro.ridecode.ui.entity

//获取可用支付方式请求参数
data class PaymentListRequest(
    val scene_code: String //场景编码
)
