/*
 * Forwards events and page lifecycle callbacks to Umeng's MobclickAgent. Each event's attributes
 * start from the shared TraceParamConfig defaults, refreshed against the app context. The caller's
 * non-null entries are then laid over those defaults.
 */
package com.torderix.metro.eventtracking.trace.umeng

import android.content.Context
import android.util.Log

import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.EventUploadType
import com.torderix.metro.eventtracking.trace.IUMTrace
import com.torderix.metro.eventtracking.trace.TraceParamConfig
import com.umeng.analytics.MobclickAgent

class UmengTraceImpl : IUMTrace {
    private val TAG = "UmengTraceImpl"

    override fun onPageResume(context: Context?) {
        MobclickAgent.onResume(context)
    }

    override fun onPagePause(context: Context?) {
        MobclickAgent.onPause(context)
    }

    override fun addEvent(eventId: String, uploadType: EventUploadType, params: Map<String, String?>?) {
        val param = getParam(params)
        // Always reports against BwtTraceManager's application context, not a caller-supplied
        // context.
        MobclickAgent.onEvent(BwtTraceManager.appContext, eventId, param)
    }

    fun getParam(params: Map<String, String?>?): Map<String, String?> {
        TraceParamConfig.updateParam(BwtTraceManager.appContext)
        // Copies the defaults into a new HashMap so that per-event entries never change the map
        // returned by TraceParamConfig.
        val param = HashMap(TraceParamConfig.get())
        try {
            if (params != null && params.isNotEmpty()) {
                for ((key, value) in params) {
                    // Null values are skipped, so a default under the same key survives: defaults
                    // {a=1} with params {a=null, b=2} give {a=1, b=2}.
                    if (key != null && value != null) {
                        param[key] = value
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "getParam: ", e)
        }
        return param
    }
}
