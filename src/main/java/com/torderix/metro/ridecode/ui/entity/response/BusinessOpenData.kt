/*
 * Holds nullable business fields and checks for an employee code.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class BusinessOpenData(
    var business_type: String? = null,
    var city_id: String? = null,
    var status: String? = null,
    var union_id: String? = null,
    var card_no: String? = null
) {
    //是否员工码
    fun isEmployee(): Boolean {
        // A null type gives false; only the exact string "8" gives true, so "08" does not.
        return if (business_type == null) {
            false
        } else {
            business_type.equals("8")
        }
    }
}
