package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

/**
 * 用户业务
 */
data class UserBusinessResult(
    /**
     * 业务类型,默认为1
     */
    @SerializedName("business_type")
    var businessType: Int = 1,

    /**
     * 1. 没有卡的返回null; 2. 有卡的返回卡片id
     */
    @SerializedName("card_id")
    var cardId: String? = null,

    /**
     * 服务id
     */
    @SerializedName("service_id")
    var serviceId: String? = null,

    /**
     * 用户状态
     */
    @SerializedName("status")
    var status: String? = null,

    /**
     * 渠道产品代码
     */
    @SerializedName("channel_product_code")
    var channelProductCode: String? = null,

    /**
     * 渠道产品名称
     */
    @SerializedName("channel_product_name")
    var channelProductName: String? = null,

    /**
     * 支付方式logo
     */
    @SerializedName("channel_product_logo")
    var channelProductLogo: String? = null
)
