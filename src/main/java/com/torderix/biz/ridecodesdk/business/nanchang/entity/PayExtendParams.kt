/*
 * Pairs a device id with a device type, both strings.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class PayExtendParams(
    val device_id: String,
    val device_type: String
)
