package com.torderix.metro.ridecode.core._data.entity.request

/**
 * 行程码注册.
 *
 * @param open_city 开通城市
 * @param user_id 用户id
 * @param service_id 业务id
 */
data class EasyTripRegisterRequest(
    var open_city: String? = null,
    var user_id: String? = null,
    var service_id: String? = "01"
)
