/*
 * Carries an order's SMS code and extra pay parameters; service_id defaults to "02".
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class BusAdditionInfoRequest(
    val customer_user_id: String,
    val order_no: String,
    val sms_code: String,
    val pay_extend_params: String,
    val service_id :String = "02"
)
