/*
 * Room data access for the event upload queue. It inserts events, reads waiting rows in capped
 * batches, bulk-changes status codes and deletes the rows it is given. Every call is a suspend
 * function, so it must run inside a coroutine.
 */
package com.torderix.metro.eventtracking.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.torderix.metro.eventtracking.entity.Event

@Dao
interface EventDao{
    @Insert
    suspend fun insert(events: List<Event>):List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(events: List<Event>): Int

    /**
     * Turns every row left at STATUS_UPLOADING back into STATUS_WAIT in one statement and returns
     * how many changed, so the waiting queries pick those rows up again.
     */
    @Query("UPDATE ${Event.TABLE_NAME} SET ${Event.TABLE_COLUMN_STATUS} = ${Event.STATUS_WAIT} WHERE ${Event.TABLE_COLUMN_STATUS} = ${Event.STATUS_UPLOADING}")
    suspend fun updateEventsStatusToNotUploaded():Int

    @Query("SELECT COUNT(*) FROM ${Event.TABLE_NAME} WHERE ${Event.TABLE_COLUMN_STATUS} =${Event.STATUS_WAIT}")
    suspend fun getNotUploadedEventsCount():Int

    /**
     * 查询前50条未上传事件
     */
    @Query("SELECT * FROM ${Event.TABLE_NAME} WHERE ${Event.TABLE_COLUMN_STATUS} = ${Event.STATUS_WAIT} limit 50")
    suspend fun getNotUploadedEvents():List<Event>

    /**
     * 取检索500条未上传的埋点，过滤出立即上传的埋点，并按照时间生序排列
     */
    @Query("SELECT * FROM (SELECT * FROM ${Event.TABLE_NAME} WHERE ${Event.TABLE_COLUMN_STATUS} = ${Event.STATUS_WAIT} LIMIT 500) WHERE ${Event.TABLE_COLUMN_UPLOAD_TYPE} = ${Event.UPLOAD_TYPE_IMMEDIATELY}" +
            " ORDER BY datetime(ROUND(create_time / 1000, 0), 'unixepoch')")
    /**
     * The 500-row cap applies before the upload_type filter, so fewer immediate events can come
     * back than exist. Sorting uses create_time divided by 1000 with integer division, so 1500 ms
     * and 1999 ms both become second 1 and their order is not set.
     */
    suspend fun getNotUploadedImmediateEvents():List<Event>

    @Delete
    suspend fun delete(events: List<Event>):Int
}
