/*
 * Pairs a service id with a nullable signed flag.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class SignInfo(
    var service_id: String? = null,
    var sign: Boolean? = null
) {
}
