/*
 * Maps the customer_pay_way_list JSON array onto the Kotlin property payWayList.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

import com.google.gson.annotations.SerializedName

data class PaymentListResponse(
    @SerializedName("customer_pay_way_list")
    val payWayList: List<CustomerPayWay>
)
