package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

/**
 * 签名类
 */
data class Sign(
    @SerializedName("auth_str") var authStr: String? = null,
    @SerializedName("sign_algorithms") var signAlgorithms: String? = null,
    @SerializedName("response_sign") var responseSign: String? = null)
