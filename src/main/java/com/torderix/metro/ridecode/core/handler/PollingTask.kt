/*
 * Runs a task repeatedly on the main thread at a fixed interval. While no user is logged in the
 * task is skipped, but the schedule keeps going. start sets the interval and task and begins
 * posting. pause and stop both remove pending runs, and only resume after a pause restarts them.
 */
package com.torderix.metro.ridecode.core.handler

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.torderix.metro.ridecode.core.helper.UserHelper

class PollingTask {
    private val TAG = "PollingTask"

    private val handler = Handler(Looper.getMainLooper())
    private var isPause = false
    var isRunning = false

    private var intervalMillis: Long = 0L

    private var task: () -> Unit = {}
    private val pollingRunnable = object : Runnable {
        override fun run() {
            if (isRunning) {
                if (UserHelper.isLogin()) {
                    task()
                }
                handler.postDelayed(this, intervalMillis)
            }
        }
    }

    fun start(intervalMillis: Long, task: () -> Unit) {
        Log.d(TAG, "ticket>>> start: ")
        this.intervalMillis = intervalMillis
        this.task = task
        isPause = false
        // A non-positive interval stores the task but never schedules it. Calling start again
        // while running only swaps the interval and task used by later runs.
        if (intervalMillis <= 0) return
        if (!isRunning) {
            isRunning = true
            handler.post(pollingRunnable)
        }
    }

    fun resume() {
        // Needs both a prior pause and a non-zero interval. After stop, isPause is false, so
        // resume does nothing.
        if (intervalMillis == 0L) return
        if (!isRunning && isPause) {
            isRunning = true
            handler.post(pollingRunnable)
        }
    }

    fun pause() {
        isPause = true
        isRunning = false
        handler.removeCallbacks(pollingRunnable)
    }

    fun stop() {
        isPause = false
        isRunning = false
        handler.removeCallbacks(pollingRunnable)
    }
}
