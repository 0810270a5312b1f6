/*
 * Stores and reads the time of the last event upload in the key-value store. Reads return zero
 * when nothing has been saved.
 */
package com.torderix.metro.eventtracking.helper

import com.torderix.metro.tools.KvTool

object SPDataHelper {
    private const val KEY_TIMESTAMP_LAST_UPLOAD_EVENT = "KEY_TIMESTAMP_LAST_UPLOAD_EVENT"
    const val DEFAULT_VALUE = 0L

    fun getLastUploadEventTimestamp(): Long {
        return KvTool.obtain().get(KEY_TIMESTAMP_LAST_UPLOAD_EVENT, 0L)
    }

    fun saveLastUploadEventTimestamp(): Boolean {
        // Saves the current wall-clock time rather than a caller-supplied value, and returns the
        // store's put result.
        return KvTool.obtain().put(KEY_TIMESTAMP_LAST_UPLOAD_EVENT, System.currentTimeMillis())
    }
}
