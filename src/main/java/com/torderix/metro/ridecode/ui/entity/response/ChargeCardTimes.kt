/*
 * Carries time-card account data with a default-pay flag.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class ChargeCardTimes(
    var userId: String? = null,
    var accountId: String? = null,
    var balance: Int? = null,
    var defaultTimeCardsPay: Int? = null,
    var openTime: String? = null
) {
    /**
     * True only when the flag is 1; null or any other value gives false.
     */
    fun isEnable() = defaultTimeCardsPay == 1
}
