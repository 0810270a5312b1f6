/*
 * Validation request fields; all are nullable and start null except user_type, which defaults to
 * "1".
 */
package com.torderix.metro.ridecode.core._data.entity.request

data class ValidateRequest(
    var risk_code: String? = null,
    var service_id: String? = null,// 业务服务id
    var user_type: String? = "1", //用户类型
    var business_type: Int? = null,//业务类型
    var special_biz: String? = null  //特殊业务
)
