/*
 * Carries the app id, user id, order number and status, QR number and QR validity time returned
 * for one pay QR code application.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class BusApplyPayQrcodeResponse(
    val customer_app_id: String,
    val customer_user_id: String,
    val order_no: String,
    val order_status: String,
    val qr_no: String,
    val qr_valid_time: String
)
