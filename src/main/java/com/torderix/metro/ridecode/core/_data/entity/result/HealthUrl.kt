package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

/**
 * 健康码
 */
data class HealthUrl(
    @SerializedName("is_open_health_qrcode")
    var isOpenHealthQrCode: String? = null,
    @SerializedName("url")
    var url: String? = null
)
