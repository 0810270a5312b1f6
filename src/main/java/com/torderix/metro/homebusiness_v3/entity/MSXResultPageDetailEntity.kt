package com.torderix.metro.homebusiness_v3.entity

/**
 * Trip result of app/trip/v2/getBaseTrip; amounts are in cents.
 */
data class MSXResultPageDetailEntity(
    val base_amount: Int = 0,
    val fine_amount: Int = 0,
    val trans_amount: Int? = null,
    val out_station_name: String? = null,
    val out_time: String? = null,
    val discount_detail: List<InOutStationDiscountEntity>? = null
)
