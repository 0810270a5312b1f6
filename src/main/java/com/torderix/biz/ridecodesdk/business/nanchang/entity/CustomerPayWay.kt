/*
 * Holds one payment method as an element of PaymentListResponse's list; its snake_case property
 * names double as the JSON keys Gson binds.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class CustomerPayWay(
    val default_pay_way: Int,
    val account_center_detail: AccountCenterDetail,
    val channel_logo: String,
    val channel_product_code: String,
    val channel_product_name: Any,
    val pay_account_name: String,
    val pay_account_no: String,
    val pay_channel_code: String,
    val pay_channel_name: String,
    val pay_merchant_id: String,
    val pay_verify_type: Int,
    val priority: Int,
    val status: Int
)
