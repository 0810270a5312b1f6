/*
 * Registration request body. Its companion offers 1 (self) and 10 (union) as business_type values.
 */
package com.torderix.metro.ridecode.core._data.entity.request

data class RegisterRequest(
    var card_id: String? = null,
    var service_id: String? = null,
    var business_type: Int? = null
) {
    companion object {
        const val BUSINESS_TYPE_SELF = 1
        const val BUSINESS_TYPE_UNION = 10
    }
}
