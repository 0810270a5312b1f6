/*
 * Records tracking events as JSON rows in a local database and uploads them in batches through
 * BigDataUploader. addEvent stores each event with a waiting status, then checkUploadInvoking
 * decides whether to upload now. Uploads also start when an EnterBackgroundEvent arrives. A shared
 * mutex covers both the threshold check and the step that selects rows and marks them uploading.
 * The upload callback is turned into a suspending Boolean, and that result decides whether the
 * rows are deleted or set back to waiting.
 */
package com.torderix.metro.eventtracking.trace.bigdata

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.eventtracking.controller.EventDBController
import com.torderix.metro.eventtracking.controller.IEventDBController
import com.torderix.metro.eventtracking.entity.Event
import com.torderix.metro.eventtracking.entity.EventUploadType
import com.torderix.metro.eventtracking.helper.SPDataHelper
import com.torderix.metro.eventtracking.helper.io
import com.torderix.metro.eventtracking.trace.ITrace
import com.torderix.metro.eventtracking.trace.TraceParamConfig
import com.torderix.metro.eventtracking.upload.ITraceUploader
import com.torderix.metro.eventtracking.upload.bigdata.BigDataUploader
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.event.EnterBackgroundEvent
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BigDataTraceImpl : ITrace {

    internal val TAG: String = "BigDataTraceImpl"
    /**
     * Internal var, so it can be replaced, but the init block has already used the instance
     * created here.
     */
    internal var eventDBController: IEventDBController = EventDBController()
    private val eventUploadController: ITraceUploader = BigDataUploader()
    private val mutex = Mutex()
    internal val mGson = Gson()

    init {
        eventDBController.initDatabase(BaseApplication.getINSTANCE())
        // Runs in the background after setup, so addEvent may run before this status reset
        // finishes.
        io { eventDBController.updateEventsStatusToNotUploaded() }
        // Registration is needed for onEventEnterBackground to receive events, and nothing here
        // unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun addEvent(eventId: String, uploadType: EventUploadType, params: Map<String, String?>?) {
        // An empty id is dropped silently, with nothing stored.
        if (eventId.isEmpty()) {
            return
        }
        io {
            val bean = TraceParamConfig.createBigDataRequestData(eventId)
            bean.setBizParams(params)
            val list = mutableListOf<Event>()
            // Only EventUploadType.immediately marks the row immediate; every other type is stored
            // as not immediate.
            val immediately = uploadType == EventUploadType.immediately
            val event = Event(
                content = mGson.toJson(bean),
                status = Event.STATUS_WAIT,
                create_time = System.currentTimeMillis(),
                upload_type = if (immediately) Event.UPLOAD_TYPE_IMMEDIATELY else Event.UPLOAD_TYPE_NOT_IMMEDIATELY
            )
            list.add(event)
            Logger.d(TAG, "addEvent-$event")
            // save
            eventDBController.insertEvents(list)
            // check invoke upload operation.
            checkUploadInvoking(immediately)
        }
    }

    /**
     * Count or time thresholds flush every pending row. Otherwise an immediate event uploads only
     * immediate rows, and a normal event below threshold just waits.
     */
    internal suspend fun checkUploadInvoking(uploadImmediately: Boolean) {
        if (checkDataNeedsToBeUpload()) {
            Logger.d(TAG, "checkUploadInvoking-meet-conditions")
            uploadEvents()
        } else if (uploadImmediately) {
            Logger.d(TAG, "checkUploadInvoking-uploadImmediately")
            uploadEvents(true)
        }
    }

    /**
     * Delivered on the main thread, but uploadEvents moves the work onto io.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventEnterBackground(event: EnterBackgroundEvent) {
        uploadEvents()
    }

    private fun uploadEvents(immediately: Boolean = false) {
        io {
            var notUploadedEvents: List<Event>
            // Selecting rows and marking them uploading happen under one lock, so another holder
            // of the mutex cannot see them between the two steps. The network upload runs after
            // the lock is released.
            mutex.withLock {
                notUploadedEvents =
                    if (!immediately) {
                        eventDBController.getNotUploadedEvents()
                    } else {
                        eventDBController.getNotUploadedImmediateEvents()
                    }
                alterStatusToUploading(notUploadedEvents)
            }
            uploadEvents(notUploadedEvents)

        }
    }

    private suspend fun uploadEvents(events: List<Event>) {
        if (events.isEmpty()) {
            return
        }
        // The copy is taken before the list goes to the uploader, and that copy is what is deleted
        // or reset afterwards.
        val eventsCopy = events.toCollection(ArrayList())
        //callback -> suspend coroutines.
        val uploadSuccess = wrapCallbackAsCoroutines(events)
        if (uploadSuccess) {
            uploadSuccess(eventsCopy)
        } else {
            uploadFailed(eventsCopy)
        }
    }


    private suspend fun alterStatusToUploading(it: List<Event>) {
        it.forEach { event -> event.status = Event.STATUS_UPLOADING }
        eventDBController.updateEvents(it)
    }

    /**
     * The success callback resumes with true and the failure callback with false. Neither passes a
     * cancellation handler.
     */
    private suspend fun wrapCallbackAsCoroutines(notUploadedEvents: List<Event>): Boolean =
        suspendCancellableCoroutine { continuation ->
            eventUploadController.uploadEvents(notUploadedEvents, {
                continuation.resume(true, null)
            }, {
                continuation.resume(false, null)
            })
        }

    private suspend fun uploadSuccess(events: List<Event>) {
        // Only successfully sent rows are deleted, and the timestamp then drives the time check in
        // checkDataNeedsToBeUpload.
        eventDBController.deleteEvents(events)
        // save last upload timestamp.
        SPDataHelper.saveLastUploadEventTimestamp()
    }

    private suspend fun uploadFailed(events: MutableList<Event>) {
        // Failed rows go back to waiting, so the next upload trigger can pick them up again.
        events.forEach { event -> event.status = Event.STATUS_WAIT }
        eventDBController.updateEvents(events)
    }


    private suspend fun checkDataNeedsToBeUpload(): Boolean {
        return mutex.withLock {
            //consider data dimension
            val count = eventDBController.getNotUploadedEventsCount()
            // For example, 100 pending rows meet MAX_EVENT_ROWS, while 99 do not.
            val countFlag = count >= MAX_EVENT_ROWS
            //consider time dimension
            val lastUploadEventTimestamp = SPDataHelper.getLastUploadEventTimestamp()
            // A timestamp of 0 counts as never uploaded, so the time rule stays off until the
            // first success. A last upload 300000 ms ago meets the five-minute interval.
            val timeFlag =
                (if (lastUploadEventTimestamp == 0L) false
                else System.currentTimeMillis() - lastUploadEventTimestamp >= MAX_UPLOAD_INTERVAL)
            Logger.i(
                TAG,
                "checkDataNeedsToBeUpload-count:${count}, exceeded:${countFlag}, timestamp:${lastUploadEventTimestamp}, timeout:$timeFlag"
            )
            // Returns from the whole function from inside the inline withLock, and the lock is
            // released on the way out.
            return countFlag || timeFlag
        }
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 milliseconds.
         */
        private const val MAX_UPLOAD_INTERVAL = 5 * 60 * 1000L
        private const val MAX_EVENT_ROWS = 100
    }

}
