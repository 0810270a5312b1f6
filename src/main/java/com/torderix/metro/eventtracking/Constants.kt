/*
 * Names shared by the event database file and its log output.
 */
package com.torderix.metro.eventtracking

object Constants {
    const val EVENT_TABLE_NAME = "event-tracking"
    const val LOG_DB_TAG = "event-tracking-db"
}
