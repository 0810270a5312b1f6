/*
 * Shared contract through which every trace backend receives events.
 */
package com.torderix.metro.eventtracking.trace

import com.torderix.metro.eventtracking.entity.EventUploadType

interface ITrace {

    fun addEvent(eventId: String, uploadType: EventUploadType, params: Map<String, String?>?)
}
