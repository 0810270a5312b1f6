/*
 * Deduction account entry read by Gson; @SerializedName maps the snake_case JSON keys onto
 * camelCase properties, and a key that is absent leaves its property null.
 */
package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

data class ChargeSequences(
    /**
     * 扣款账户
     */
    @SerializedName("account_id")
    var accountId: String? = null,
    /**
     * 支付方式
     */
    @SerializedName("charge_type")
    var chargeType: String? = null,
    /**
     * 账户名
     */
    @SerializedName("charge_name")
    var chargeName: String? = null
)
