package com.torderix.metro.ridecode.ui.entity.response

/**
 * Describe:用户信息对象
 */
data class UserSecretInfoResult(
        var user_id: String? = null,
        var mobile_phone: String? = null,
        var id_type: String? = null,
        var id_no: String? = null,
        var name: String? = null,
)
