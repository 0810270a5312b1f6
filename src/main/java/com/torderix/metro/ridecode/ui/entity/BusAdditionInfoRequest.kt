/*
 * Carries a user id, order number, SMS code and payment params; service_id is "02" unless the
 * caller passes another.
 */
package com.torderix.metro.ridecode.ui.entity

data class BusAdditionInfoRequest(
    val customer_user_id:String,
    val order_no:String,
    val sms_code:String,
    val pay_extend_params:String,
    val service_id:String ="02"
)
