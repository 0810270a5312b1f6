/*
 * Holds an order's number and status with a QR number and its validity time, all as strings.
 */
package com.torderix.metro.ridecode.ui.entity

data class BusAdditionInfoResponse(
    val customer_app_id: String,
    val customer_user_id: String,
    val order_no: String,
    val order_status: String,
    val qr_no: String,
    val qr_valid_time: String
)
