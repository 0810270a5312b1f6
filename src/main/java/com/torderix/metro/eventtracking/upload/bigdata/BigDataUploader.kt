/*
 * Uploads stored events to the big-data endpoint as one batch. Each event's JSON content is parsed
 * into a request bean, and the whole list is sent through BigDataApi. The caller's callback runs
 * first, then a debug log records the payload.
 */
package com.torderix.metro.eventtracking.upload.bigdata

import com.torderix.metro.eventtracking.entity.BigDataRequestBean
import com.torderix.metro.eventtracking.entity.Event
import com.torderix.metro.eventtracking.upload.ITraceUploader
import com.torderix.metro.eventtracking.upload.bigdata.api.BigDataApi
import com.torderix.metro.logger.Logger
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.google.gson.Gson

class BigDataUploader : ITraceUploader, ICoroutineScope by CoroutineScopeDelegate() {
    private val TAG = "BigDataUploader"
    private val mGson = Gson()

    override fun uploadEvents(events: List<Event>, onSuccess: (() -> Unit)?, onError: (() -> Unit)?) {
        val bigDataBeans = mutableListOf<BigDataRequestBean>()
        events.forEach {
            // Content must be JSON matching BigDataRequestBean. Malformed content makes Gson
            // throw, and then no request is sent for the batch.
            val bigDataRequestBean = mGson.fromJson(it.content, BigDataRequestBean::class.java)
            bigDataBeans.add(bigDataRequestBean)
        }
        BigDataApi.uploadBigData(bigDataBeans).exec1({
            onSuccess?.invoke()
            Logger.d(TAG, "埋点上报成功：DATA:${mGson.toJson(bigDataBeans)}")
        }, {
            onError?.invoke()
            Logger.d(TAG, "埋点上报失败：${it?.message} DATA:${mGson.toJson(bigDataBeans)}")
        })

    }
}
