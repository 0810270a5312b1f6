/*
 * Bundles a user id, payment params and service id, all strings and none with a default.
 */
package com.torderix.metro.ridecode.ui.entity

data class BusApplyPayQrcodeRequest(
    val customer_user_id: String,
    val pay_extend_params: String,
    val service_id: String
)
