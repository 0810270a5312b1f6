/*
 * Defines the storage operations for tracking events: a database setup step, then suspend calls
 * that insert, update, delete, reset, query and count events not yet uploaded.
 */
package com.torderix.metro.eventtracking.controller

import android.content.Context
import com.torderix.metro.eventtracking.entity.Event

/**
 * initDatabase is not a suspend function, and in EventDBController it must run before any of the
 * suspend methods.
 */
interface IEventDBController {

    /**
     * 初始化
     */
    fun initDatabase(context: Context)

    /**
     * 插入多条埋点数据
     */
    suspend fun insertEvents(events: List<Event>): List<Long>

    /**
     * 删除多条埋点数据
     */
    suspend fun deleteEvents(events: List<Event>): Int

    /**
     * 更新多条埋点数据
     */
    suspend fun updateEvents(events: List<Event>): Int

    /**
     * 将埋点数据状态更新为未上报
     */
    suspend fun updateEventsStatusToNotUploaded(): Int

    /**
     * 查询未上报的埋点数据
     */
    suspend fun getNotUploadedEvents(): List<Event>

    /**
     * 获取未上报的 eventUploadType 为 IMMEDIATE 的 Event 数据
     */
    suspend fun getNotUploadedImmediateEvents(): List<Event>

    /**
     * 查询未上报的埋点数据数量
     */
    suspend fun getNotUploadedEventsCount(): Int

}
