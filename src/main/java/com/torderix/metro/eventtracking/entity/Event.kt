/*
 * Room row for one queued tracking event: its content, status, creation time and upload type. The
 * table name, column names and value codes defined here are shared with EventDao's queries.
 */
package com.torderix.metro.eventtracking.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = Event.TABLE_NAME)
data class Event(@PrimaryKey(autoGenerate = true) val id: Long? = null,
                 var content:String,
                 var status:Int,
                 var create_time:Long,
                 var upload_type:Int//0:累计上传,1:即时上传
){
    companion object{
        const val TABLE_NAME = "event"
        const val TABLE_COLUMN_STATUS = "status"
        const val TABLE_COLUMN_UPLOAD_TYPE = "upload_type"

        /**
         * EventDao reads rows with STATUS_WAIT and can reset STATUS_UPLOADING rows back to it.
         */
        const val STATUS_WAIT = 0 //待上传(未上传)
        const val STATUS_UPLOADING = 1 //正在上传
        const val STATUS_DONE = 2 //上传完成(已上传)

        const val UPLOAD_TYPE_NOT_IMMEDIATELY = 0
        const val UPLOAD_TYPE_IMMEDIATELY = 1
    }

    override fun toString(): String {
        return "Event(id=$id, content='$content', status=$status, create_time=$create_time, upload_type=$upload_type)"
    }
}
