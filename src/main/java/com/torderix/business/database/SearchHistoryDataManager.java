/*
 * Stores search history rows in a SQLite table that the constructor opens writable, and reads them
 * back as SearchHistory lists. Each insert draws a ContentValues object from a static pool shared
 * by all instances, fills it, and inserts it under a lock on the manager. It then clears the
 * object and returns it to the pool while the pool holds fewer than 100. replaceHistory deletes
 * rows with the same text before inserting, while addSearchHistory inserts without that check.
 * Both read methods return null, not an empty list, when no row is found.
 */
package com.torderix.business.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torderix.business.model.SearchHistory;
import com.torderix.metro.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDataManager {

    private static final String LOG_TAG = "search history";
    /**
     * Caps how many cleared ContentValues the pool keeps; objects returned beyond 100 are simply
     * dropped.
     */
    private static final int MAX_POOL_SIZE = 100;
    /**
     * Package-private so SearchHistoryDbOpenHelper builds its CREATE statement from this same
     * name.
     */
    static final String TABLE_NAME = "search_history";

    private final SQLiteDatabase dataBase;

    /**
     * Static, so every manager instance shares one pool. Each access synchronizes on the list
     * itself.
     */
    private static final List<ContentValues> contentValuesPool = new ArrayList<ContentValues>();

    public SearchHistoryDataManager(Context context) {
        SearchHistoryDbOpenHelper dbHelper = new SearchHistoryDbOpenHelper(context);
        // getWritableDatabase opens or creates the file and can throw if it cannot. The handle is
        // kept for the manager's lifetime.
        dataBase = dbHelper.getWritableDatabase();
    }

    /**
     * Get a ContentValues object. If there are none in the pool, a new one would be
     * created.
     *
     * @return A ContentValues object filled with the given search history.
     */
    private ContentValues obtainContentValues(SearchHistory searchHistory) {
        ContentValues contentValues = null;
        synchronized (contentValuesPool) {
            int poolSize = contentValuesPool.size();
            if (poolSize < 1) {
                contentValues = new ContentValues();
            } else {
                // Take out the last ContentValues object in pool, so that we can reuse
                // it later.
                contentValues = contentValuesPool.remove(poolSize - 1);
            }
        }
        // Fill contentValues
        contentValues.put("searchText", searchHistory.getSearchText());
        // No _id is put, so SQLite assigns the INTEGER PRIMARY KEY a new rowid on insert.
        contentValues.put("searchTime", searchHistory.getSearchTime());
        return contentValues;
    }

    public boolean addSearchHistory(SearchHistory searchHistory) {
        Logger.i(LOG_TAG, "searchHistory id =" + searchHistory.getId() + ", searchText = "
                + searchHistory.getSearchText() + ", searchTime = " + searchHistory.getSearchTime());
        ContentValues contentValues = obtainContentValues(searchHistory);
        long id;
        // insert returns the new rowid, or -1 on failure, and only a positive id is written back
        // into the caller's object. The lock serializes inserts through this manager; deletes and
        // reads do not take it.
        synchronized (SearchHistoryDataManager.this) {
            id = dataBase.insert(TABLE_NAME, null, contentValues);
            if (id > 0) {
                searchHistory.setId(id);
            }
        }
        synchronized (contentValuesPool) {
            // Cleared before pooling so the next obtainContentValues caller starts with no
            // leftover columns. This runs whether or not the insert succeeded.
            contentValues.clear();
            if (contentValuesPool.size() < MAX_POOL_SIZE) {
                contentValuesPool.add(contentValues);
            }
        }
        return id > 0;
    }

    /**
     * 因为重复的搜索词不允许存在，所以删除之前重复的，取最新的搜索时间
     *
     * @param searchHistory
     * @return
     */
    public boolean replaceHistory(SearchHistory searchHistory) {
        // Example: rows for 'tea' at ids 3 and 7 are both deleted, then one new row gets the next
        // rowid and the new searchTime. The return value reflects only the insert.
        removeSearchHistory(searchHistory.getSearchText());
        long id;
        ContentValues contentValues = obtainContentValues(searchHistory);
        synchronized (SearchHistoryDataManager.this) {
            id = dataBase.insert(TABLE_NAME, null, contentValues);
            if (id > 0) {
                searchHistory.setId(id);
            }
        }
        synchronized (contentValuesPool) {
            contentValues.clear();
            if (contentValuesPool.size() < MAX_POOL_SIZE) {
                contentValuesPool.add(contentValues);
            }
        }
        return id > 0;
    }

    public int removeSearchHistory(String searchText) {
        // Matches searchText exactly through a bound argument and returns the deleted row count, 0
        // when nothing matches.
        int rows = dataBase.delete(TABLE_NAME, "searchText=?", new String[]{searchText});
        return rows;
    }

    public List<SearchHistory> getAllSearchHistory() {
        // Rows come back in table order with no sorting. The list stays null until the first row
        // is read.
        Cursor cursor = dataBase.rawQuery("select * from search_history", null);
        SearchHistory searchHistory;
        List<SearchHistory> list = null;
        while (cursor.moveToNext()) {
            if (null == list) {
                list = new ArrayList<SearchHistory>();
            }
            // getColumnIndex gives -1 for an unknown column name, so these names must match the
            // columns SearchHistoryDbOpenHelper creates.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String searchText = cursor.getString(cursor.getColumnIndex("searchText"));
            long searchTime = cursor.getLong(cursor.getColumnIndex("searchTime"));
            searchHistory = new SearchHistory(id, searchText, searchTime);
            list.add(searchHistory);
        }
        cursor.close();

        return list;
    }

    public List<SearchHistory> getPartSearchHistory(int limitNum) {
        // Sorting by _id descending puts the latest inserts first. Example: with ids 1 to 8 and
        // limitNum 5, it returns ids 8, 7, 6, 5, 4.
        Cursor cursor = dataBase.rawQuery("select * from search_history order by _id desc limit ?", new String[]{limitNum + ""});
        SearchHistory searchHistory;
        List<SearchHistory> list = null;
        while (cursor.moveToNext()) {
            if (null == list) {
                list = new ArrayList<SearchHistory>();
            }
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String searchText = cursor.getString(cursor.getColumnIndex("searchText"));
            long searchTime = cursor.getLong(cursor.getColumnIndex("searchTime"));
            searchHistory = new SearchHistory(id, searchText, searchTime);
            list.add(searchHistory);
        }
        cursor.close();
        return list;
    }

    /**
     * 删除所有搜索记录
     */
    public int clearAllHistory() {
        // A null where clause deletes every row, and the count removed is returned.
        int rows = dataBase.delete(TABLE_NAME, null, null);
        return rows;
    }
}
