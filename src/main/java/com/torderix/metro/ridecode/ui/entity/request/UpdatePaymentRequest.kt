/*
 * Payment update request; only pay_channel has a default, so bind_card_id and service_id must be
 * passed.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class UpdatePaymentRequest(
        var pay_channel: String? = null,
        var bind_card_id: String?,
        var service_id: String?
) {
}
