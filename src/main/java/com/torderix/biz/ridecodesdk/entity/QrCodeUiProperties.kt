package com.torderix.biz.ridecodesdk.entity

/**
 * 乘车码页面配置
 */
data class QrCodeUiProperties(
    /**
     *  是否显示用户名和当前时间信息
     */
    var userNameAndRealTime: Boolean? = null,

    /**
     * 企业名称和标识文本
     */
    var economyText: String? = null,

    /**
     *  是否显示默认乘车支付方式设置
     */
    var paymentSetting: String? = null,

    /**
     *  是否显示顶部通知
     */
    var notice: String? = null,
)
