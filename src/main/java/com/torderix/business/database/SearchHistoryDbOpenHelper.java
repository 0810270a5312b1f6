/*
 * Creates and opens the search history SQLite database at version 1, building its one table from
 * the table name shared with SearchHistoryDataManager.
 */
package com.torderix.business.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDbOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "business_search_history.db";
    private static final int DB_VERSION = 1;
    private static final String CREATE_DOWNLOAD_TABLE =
            "CREATE TABLE IF NOT EXISTS  " + SearchHistoryDataManager.TABLE_NAME
                    + "(_id INTEGER  PRIMARY KEY,"
                    + "searchText TEXT,"
                    + "searchTime LONG"
                    + ")";

    public SearchHistoryDbOpenHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DOWNLOAD_TABLE);
    }

    /**
     * Empty, so raising DB_VERSION would leave an existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
