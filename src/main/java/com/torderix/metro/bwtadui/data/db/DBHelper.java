/*
 * Opens the ad event log database at schema version 1 and creates its single table on first
 * creation; a higher version drops that table and rebuilds it empty.
 */
package com.torderix.metro.bwtadui.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad event log database: one row per show/click/close, state 0 until it was uploaded.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bwtadvert.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Inserts that omit state get 0; AUTOINCREMENT keeps ids rising and never reuses a deleted
        // row's id.
        db.execSQL("CREATE TABLE IF NOT EXISTS bwtadvertlogs ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "advertisement_id TEXT, "
                + "adspace_code TEXT, "
                + "adMateriel_id INTEGER, "
                + "event_type TEXT, "
                + "event_time INTEGER, "
                + "state INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is lost here, whatever its state.
        db.execSQL("DROP TABLE IF EXISTS bwtadvertlogs");
        onCreate(db);
    }
}
