/*
 * Holds the user id, payment extension parameters and service id for a pay QR code request, with a
 * fixed default order remark.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class BusApplyPayQrcodeRequest(
    val customer_user_id: String,
    val pay_extend_params: String,
    val service_id: String,
    val order_remark: String = "qrcode-order"
)
