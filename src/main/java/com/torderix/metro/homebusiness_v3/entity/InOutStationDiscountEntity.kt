package com.torderix.metro.homebusiness_v3.entity

/**
 * One discount of a finished trip; the amount is in cents.
 */
data class InOutStationDiscountEntity(
    val discount_name: String? = null,
    val discount_amount: Float = 0f
)
