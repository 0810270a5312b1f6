/*
 * Holds order status plus the QR number and validity as non-null strings.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class BusAdditionInfoResponse (
    val customer_app_id: String,
    val customer_user_id: String,
    val order_no: String,
    val order_status: String,
    val qr_no: String,
    val qr_valid_time: String
)
