/*
 * Room database holding only the Event table at schema version 1; all queue access goes through
 * EventDao.
 */
package com.torderix.metro.eventtracking.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.torderix.metro.eventtracking.dao.EventDao
import com.torderix.metro.eventtracking.entity.Event

@Database(entities = [Event::class], version = 1, exportSchema = false)
abstract class EventDataBase:RoomDatabase(){
    abstract fun getEventDao():EventDao
}
