/*
 * Carries one scene code, sent under the key scene_code.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

data class PaymentListRequest(
    val scene_code: String
)
