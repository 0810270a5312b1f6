/*
 * Has the same six string fields as BusAdditionInfoResponse: app and user ids, order number,
 * status, QR number and validity time.
 */
package com.torderix.metro.ridecode.ui.entity

data class BusApplyPayQrcodeResponse(
    val customer_app_id: String,
    val customer_user_id: String,
    val order_no: String,
    val order_status: String,
    val qr_no: String,
    val qr_valid_time: String
)
