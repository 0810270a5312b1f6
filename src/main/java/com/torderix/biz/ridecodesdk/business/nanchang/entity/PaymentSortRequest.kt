/*
 * Names a payment method by the same key as CustomerPayWay.pay_account_no.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class PaymentSortRequest(
    val pay_account_no: String
)
