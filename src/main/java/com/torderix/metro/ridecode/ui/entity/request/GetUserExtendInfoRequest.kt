/*
 * Carries user, city and user type identifiers as strings, each null until assigned.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class GetUserExtendInfoRequest(
    var user_id: String? = null,
    var city_id: String? = null,
    var user_type: String? = null
)
