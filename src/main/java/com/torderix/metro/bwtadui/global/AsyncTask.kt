package com.torderix.metro.bwtadui.global

/**
 * A background job that can be started and cancelled.
 */
interface AsyncTask {
    fun execute()

    fun cancel()
}
