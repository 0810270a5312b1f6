/*
 * Wraps a single optional service id for a payment query, null by default.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class QueryPaymentRequest(
    var service_id: String? = null
)
