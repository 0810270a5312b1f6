/*
 * Holds one optional push-message flag, which stays null unless a caller sets it.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class ChargeCardTimesRequest(
    var isPushMsg: Boolean? = null
)
