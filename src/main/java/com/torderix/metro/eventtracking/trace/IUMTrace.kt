/*
 * Extends the event contract with page resume and pause callbacks.
 */
package com.torderix.metro.eventtracking.trace

import android.content.Context

interface IUMTrace : ITrace {
    fun onPageResume(context: Context?)

    fun onPagePause(context: Context?)
}
