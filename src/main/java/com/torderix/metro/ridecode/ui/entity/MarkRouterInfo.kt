/*
 * Pairs a nullable router URL and event id with a height that defaults to 0.
 */
package com.torderix.metro.ridecode.ui.entity

data class MarkRouterInfo(
    var routerUrl: String? = null,
    var eventId: String? = null,
    var height: Int = 0
)
