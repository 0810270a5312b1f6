/*
 * Carries one nullable user_hc_auth flag, which stays null until it is set.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class UpdateHcAuthRequest(
    var user_hc_auth: Boolean? = null
)
