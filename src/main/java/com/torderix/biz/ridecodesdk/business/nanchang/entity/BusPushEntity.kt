/*
 * Wraps a single non-null order number as one immutable value.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class BusPushEntity(
    val orderNo: String
)
