/*
 * Stores tracking events in a Room database through EventDao and logs the outcome of writes and
 * list reads. initDatabase must run first, since it builds the database and sets dao. Every other
 * method makes one DAO call and returns its result unchanged. Status resets and counts are not
 * logged.
 */
package com.torderix.metro.eventtracking.controller

import android.content.Context
import androidx.room.Room
import com.torderix.metro.eventtracking.Constants
import com.torderix.metro.eventtracking.dao.EventDao
import com.torderix.metro.eventtracking.database.EventDataBase
import com.torderix.metro.eventtracking.entity.Event
import com.torderix.metro.logger.Logger

class EventDBController : IEventDBController{

    /**
     * Assigned only in initDatabase; calling any DAO method earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dao: EventDao

    override fun initDatabase(context: Context) {
        // The constant is used here as the Room database name.
        dao = Room.databaseBuilder(
            context.applicationContext,
            EventDataBase::class.java,
            Constants.EVENT_TABLE_NAME
        ).build().getEventDao()
    }

    /**
     * 插入多条埋点数据
     */
    override suspend fun insertEvents(events: List<Event>): List<Long> {
        // The size of the returned id list is logged as the number of rows actually inserted.
        return dao.insert(events).let {
            consoleWriteLog(events, it.size, "插入")
            it
        }
    }

    /**
     * 删除多条埋点数据
     */
    override suspend fun deleteEvents(events: List<Event>): Int {
        return dao.delete(events).let {
            consoleWriteLog(events, it, "删除")
            it
        }
    }

    /**
     * 更新多条埋点数据
     */
    override suspend fun updateEvents(events: List<Event>): Int {
        return dao.update(events).let {
            consoleWriteLog(events, it, "更新")
            it
        }
    }

    /**
     * 将埋点数据状态更新为未上报
     */
    override suspend fun updateEventsStatusToNotUploaded(): Int {
        return dao.updateEventsStatusToNotUploaded()
    }

    /**
     * 查询未上报的埋点数据
     */
    override suspend fun getNotUploadedEvents(): List<Event> {
        return dao.getNotUploadedEvents().let {
            consoleReadLog(it,"查询未上报的埋点数据")
            it
        }
    }

    /**
     * 获取未上报的 eventUploadType 为 IMMEDIATE 的 Event 数据
     */
    override suspend fun getNotUploadedImmediateEvents(): List<Event> {
        val events = dao.getNotUploadedImmediateEvents()
        consoleReadLog(events, "查询未上报的类型为'即时上传'的埋点数据")
        return events
    }

    /**
     * 查询未上报的埋点数据数量
     */
    override suspend fun getNotUploadedEventsCount(): Int {
        return dao.getNotUploadedEventsCount()
    }

    /**
     * Logs the expected count and the full list next to the executed count; the failed count is
     * the difference, so 5 events with 3 deleted logs 2 failed.
     */
    private fun consoleWriteLog(
        executedEvents: List<Event>,
        executedNum: Int,
        executedTag: String
    ) {
        Logger.i(
            Constants.LOG_DB_TAG,
            "预计$executedTag ${executedEvents.size}条数据:\n$executedEvents\n" +
                    "实际$executedTag ${executedNum}条数据，失败${executedEvents.size - executedNum}条数据"
        )
    }

    /**
     * Logs only the tag and the number of rows read, not the rows themselves.
     */
    private fun consoleReadLog(
        executedEvents: List<Event>,
        executedTag: String
    ) {
        Logger.i(
            Constants.LOG_DB_TAG,
            "$executedTag :共${executedEvents.size}条数据:\n"
        )
    }

}
