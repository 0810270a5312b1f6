/*
 * Contract for sending a batch of stored events, with optional success and error callbacks.
 */
package com.torderix.metro.eventtracking.upload

import com.torderix.metro.eventtracking.entity.Event

interface ITraceUploader {
    fun uploadEvents(events: List<Event>, onSuccess: (() -> Unit)?, onError: (() -> Unit)?)
}
