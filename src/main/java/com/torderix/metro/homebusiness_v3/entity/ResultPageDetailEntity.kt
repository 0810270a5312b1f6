package com.torderix.metro.homebusiness_v3.entity

/**
 * Trip result of trip/order/v1/trip/resultPageDetail; amounts are in cents and discount_detail is a
 * JSON list of [InOutStationDiscountEntity].
 */
data class ResultPageDetailEntity(
    val base_amount: Int = 0,
    val fine_amount: Int = 0,
    val pay_amount: Int? = null,
    val in_time: String? = null,
    val out_station_name: String? = null,
    val out_time: String? = null,
    val discount_detail: String? = null
)
