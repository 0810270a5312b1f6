/*
 * Only the phone number is required; SMS code length and type have defaults.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class SendCodeRequest(
    val mobile_phone: String,
    val sms_code_len: Int = 6,
    val sms_type: String = "16"
)
