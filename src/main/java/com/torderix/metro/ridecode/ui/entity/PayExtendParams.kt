package com.torderix.metro.ridecode.ui.entity

/**
 * 支付扩展参数
 */
data class PayExtendParams(
    val device_id: String,//设备id
    val device_type: String//支付用户客户端 手机类型
)
