package com.torderix.metro.ridecode.ui.entity.response

/**
 * Every field, including open_status, is a nullable String defaulting to null.
 */
data class ModifyUserInfoResponse(
    var user_id: String? = null,//	用户ID	String
    var open_desc: String? = null,//	开卡结果描述	String
    var open_status: String? = null,//	开卡状态	String
    var speccard_type: String? = null,//	认证类型	String
    var user_type: String? = null//	用户类型	String
) {


}
