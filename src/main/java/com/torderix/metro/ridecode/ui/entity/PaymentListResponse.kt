package com.torderix.metro.ridecode.ui.entity

import com.google.gson.annotations.SerializedName

//获取可用支付方式响应参数
data class PaymentListResponse(
    @SerializedName("customer_pay_way_list")
    val payWayList: List<CustomerPayWay>
)
