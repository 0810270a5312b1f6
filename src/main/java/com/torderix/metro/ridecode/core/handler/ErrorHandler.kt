/*
 * Contract for recording ride-code failures, with request errors and SDK errors reported
 * separately.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.ridecode.core._data.RideException

interface ErrorHandler {

    fun recordRequestError(exception: RideException)

    fun recordSdkError(exception: RideException)
}
