/*
 * Pairs a service id with a module name as strings, both defaulting to null.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class QueryHcSwitchRequest(
    var service_id: String? = null,
    var module: String? = null
)
