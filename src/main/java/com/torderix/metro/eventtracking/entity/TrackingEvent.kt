/*
 * Plain holder for an optional event name and a numeric upload type.
 */
package com.torderix.metro.eventtracking.entity

data class TrackingEvent(
    val name: String? = null,
    val uploadType: Int? = null
)
