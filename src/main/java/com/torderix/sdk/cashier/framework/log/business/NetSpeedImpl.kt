/*
 * Samples network speed with a NetSpeedMonitor and keeps each reported speed as a formatted text
 * record. The monitor posts messages to a handler that appends to a list shared by all instances;
 * describe returns that list as text, e.g. "[a, b]".
 */
package com.torderix.sdk.cashier.framework.log.business

import android.app.Activity
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.torderix.sdk.cashier.RecordFormatter
import com.torderix.sdk.cashier.netspeed.NetSpeedMonitor
import java.lang.ref.WeakReference

class NetSpeedImpl(private val activity: FragmentActivity) : SpeedReporter, LifecycleObserver {

    private var speedMonitor: NetSpeedMonitor? = null

    init {
        speedMonitor = NetSpeedMonitor(activity, ActivityHandler(activity))
        speedMonitor?.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startFun() {
        // Init already sets the monitor, so a new one is built here only while it is null.
        if (speedMonitor == null) {
            speedMonitor = NetSpeedMonitor(activity.applicationContext, ActivityHandler(activity))
            speedMonitor?.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopFun() {
        speedMonitor?.stop()
    }

    override fun describe(): String {
        return records.toString()
    }

    companion object {

        // Shared by all instances; filled from speed messages.
        private val records = mutableListOf<String>()

        private class ActivityHandler constructor(activity: Activity) : Handler() {

            // The weak reference keeps a pending message from holding the activity; once the
            // activity is collected, messages are ignored.
            private val activityRef = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                val activity = activityRef.get()
                super.handleMessage(msg)
                if (activity != null) {
                    when (msg.what) {
                        NetSpeedMonitor.MSG_NET_SPEED -> {
                            // Only MSG_NET_SPEED is recorded; a null obj becomes the text "null"
                            // through Kotlin's nullable toString.
                            records.add(RecordFormatter.format(msg.obj.toString()))
                        }
                    }
                }
            }
        }
    }
}
