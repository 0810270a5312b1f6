/*
 * Fans analytics calls out to a list of trace back ends held by a singleton. init stores the
 * application context and registers UmengTraceImpl and BigDataTraceImpl, and addTrace can append
 * more. Each addEvent overload logs the key and forwards the same call to every registered trace
 * in list order. Page resume and pause reach only traces that implement IUMTrace.
 */
package com.torderix.metro.eventtracking

import android.content.Context
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.eventtracking.entity.EventUploadType
import com.torderix.metro.eventtracking.trace.ITrace
import com.torderix.metro.eventtracking.trace.IUMTrace
import com.torderix.metro.eventtracking.trace.bigdata.BigDataTraceImpl
import com.torderix.metro.eventtracking.trace.umeng.UmengTraceImpl
import com.torderix.metro.logger.Logger

object BwtTraceManager {

    private const val TAG = "TraceManager"
    /**
     * Set by init to the application context rather than the caller's context; reading it before
     * init throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Registration order is dispatch order, and nothing in this object removes a trace once added.
     */
    private val TRACE_LIST: MutableList<ITrace> = ArrayList()

    fun init(context: Context) {
        appContext = context.applicationContext
        TRACE_LIST.add(UmengTraceImpl())
        TRACE_LIST.add(BigDataTraceImpl())
    }

    /**
     * Null is ignored, and a trace already present by equals is not added again, so repeated
     * registration does not send every event twice to the same trace.
     */
    fun addTrace(trace: ITrace?) {
        if (trace != null && !TRACE_LIST.contains(trace)) {
            TRACE_LIST.add(trace)
        }
    }

    /**
     * 页面恢复
     */
    @JvmStatic
    fun onPageResume(context: Context?) {
        // Traces that do not implement IUMTrace are skipped; the nullable context is passed
        // through without a check.
        for (trace in TRACE_LIST) {
            if (trace is IUMTrace) {
                trace.onPageResume(context)
            }
        }
    }

    /**
     * 页面暂停
     */
    @JvmStatic
    fun onPagePause(context: Context?) {
        for (trace in TRACE_LIST) {
            if (trace is IUMTrace) {
                trace.onPagePause(context)
            }
        }
    }


    /**
     * 添加事件，无多余参数，如支持拼装参数，无需使用此方法，使用{@link BwtTraceManager#addEvent(String,EventUploadType,Map)},
     *
     * @param event 事件实体，必须实现事件唯一标识，如支持事件参数，参考BwtTraceEvent说明
     *
     */
    @Deprecated("拼接传参方式已废弃")
    @JvmStatic
    fun addEvent(event: BwtTraceEvent) {
        Logger.d(TAG, "addEvent:${event.getEventId()}")
        for (trace in TRACE_LIST) {
            // Only the event id and upload type are forwarded; params is always null on this path.
            trace.addEvent(
                eventId = event.getEventId(),
                uploadType = event.uploadType,
                params = null
            )
        }
    }

    /**
     * 添加事件， 支持拼装参数
     *
     * @param event 事件实体，必须实现事件唯一标识，如支持事件参数，参考BwtTraceEvent说明
     * @param params 事件参数，会根据事件键值进行一一对应
     */
    @Deprecated("拼接传参方式已废弃")
    @JvmStatic
    fun addEvent(event: BwtTraceEvent, params: Map<String, String>? = null) {
        Logger.d(TAG, "addEvent:${event.getEventId()}")
        for (trace in TRACE_LIST) {
            trace.addEvent(event.getEventId(), event.uploadType, params)
        }
    }

    /**
     * 添加事件 - 无参数
     *
     * @param eventKey 事件键值
     * @param uploadType 上报方式
     */
    @JvmStatic
    fun addEvent(
        eventKey: String, uploadType: EventUploadType = EventUploadType.cumulative
    ) {
        Logger.d(TAG, "addEvent:${eventKey}")
        for (trace in TRACE_LIST) {
            trace.addEvent(eventKey, uploadType, null)
        }
    }

    /**
     * 添加事件 - 传参数
     *
     * @param eventKey 事件键值
     * @param uploadType 上报方式，默认为累计上报
     * @param params 事件参数，会根据事件键值进行一一对应
     */
    @JvmStatic
    fun addEvent(
        eventKey: String,
        uploadType: EventUploadType = EventUploadType.cumulative,
        params: Map<String, Any?>? = null
    ) {
        Logger.d(TAG, "addEvent:${eventKey}")
        // Values are sent as text; callers may hand maps with nullable or non-text values.
        val textParams = params?.mapValues { it.value?.toString() }
        // For example {"count" to 3, "note" to null} becomes {"count" to "3", "note" to null}; a
        // null map stays null, and one converted map is shared by all traces.
        for (trace in TRACE_LIST) {
            trace.addEvent(eventKey, uploadType, textParams)
        }
    }


    /**
     * 添加事件 - 传参数，累计上报 (for callers that name the map mapValue)
     */
    @JvmStatic
    fun addEvent(eventKey: String, mapValue: Map<String, String>?) {
        // A Map<String, String> fits the Map<String, Any?> overload because map values are
        // covariant, so this delegates there and the values pass through toString unchanged.
        addEvent(eventKey, EventUploadType.cumulative, mapValue)
    }

}

/**
 * 添加事件 - 无参数，累计上报
 */
fun addEvent(eventKey: String) = BwtTraceManager.addEvent(eventKey)
