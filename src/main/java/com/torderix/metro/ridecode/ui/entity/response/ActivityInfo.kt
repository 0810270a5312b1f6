/*
 * Holds one discount activity's id, description, pay type and weight, all as nullable strings.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class ActivityInfo(
        var activity_id: String? = null,
        var discount_desc: String? = null,
        var pay_type: String? = null,
        var weight: String? = null
) {
}
