/*
 * Wraps Logger calls so each message is framed between separator lines under a RIDE_CODE_LOG
 * header, tagged "ridecode-core" unless a tag is given.
 */
package com.torderix.metro.ridecode.core.helper

import com.torderix.metro.logger.Logger

object LogHelper {

    private fun appendTag(message: String?): String {
        // A null message is printed as the text null.
        return "RIDE_CODE_LOG\n==========================\n $message \n=========================="
    }

    fun d(message: String? = null, tag: String? = null) {
        Logger.d(tag ?: "ridecode-core", appendTag(message))
    }

    fun i(message: String? = null, tag: String? = null) {
        Logger.i(tag ?: "ridecode-core", appendTag(message))
    }

    fun e(message: String? = null, tag: String? = null) {
        Logger.e(tag ?: "ridecode-core", appendTag(message))
    }
}
