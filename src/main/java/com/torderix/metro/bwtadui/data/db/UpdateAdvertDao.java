/*
 * Reads and writes the bwtadvertlogs SQLite table, which holds advertisement events waiting for
 * upload, through one shared DBHelper. The state column drives the flow: addUpdateAdvert stores
 * the state the event carries, hasAddToUpdateList sets state 1 on rows older than a given time,
 * getNeedUploadInfos reads rows by state in event_time order, and deleteIds removes rows by id.
 * Each database method runs in its own transaction and prints a RuntimeException rather than
 * rethrowing it. A failed write is therefore rolled back, and a failed read returns an empty list.
 */
package com.torderix.metro.bwtadui.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torderix.metro.bwtadui.api.entity.UpdateAdvert;
import com.torderix.metro.bwtadui.api.entity.UpdateAdvertInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateAdvertDao {
    private static UpdateAdvertDao mInstance;
    /**
     * The field is static and is assigned in the constructor, so the most recently constructed
     * instance decides which helper every instance uses.
     */
    private static DBHelper mDbHelper;

    /**
     * Only the first call's context builds the helper. Contexts passed in later calls are ignored.
     */
    public static synchronized UpdateAdvertDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpdateAdvertDao(context);
        }
        return mInstance;
    }

    public UpdateAdvertDao(Context context) {
        mDbHelper = new DBHelper(context);
    }

    /**
     * 添加 数据
     */
    public synchronized void addUpdateAdvert(UpdateAdvert updateAdvert) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // A single insert is wrapped in a transaction. If a RuntimeException is thrown,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("advertisement_id", updateAdvert.getAdvertisement_id());
        values.put("event_time", updateAdvert.getEvent_time());
        values.put("adspace_code", updateAdvert.getAdspace_code());
        values.put("adMateriel_id", updateAdvert.getAdMateriel_id());
        values.put("event_type", updateAdvert.getEvent_type());
        values.put("state", updateAdvert.getState());
        try {
            db.insert("bwtadvertlogs", null, values);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取需要上传的数据
     *
     * @param flag 状态值
     * @return
     */
    public synchronized List<UpdateAdvertInfo> getNeedUploadInfos(int flag) {
        // No limit is passed, so every matching row is returned, oldest event_time first. Callers
        // here use flag 0 for new rows and 1 for marked ones.
        return getUpdateAdverts(" state = ? ", new String[]{String.valueOf(flag)}, null);
    }


    /**
     * 添加到上传列表中去
     *
     * @param time 标记事件时间早于它的数据
     */
    public synchronized void hasAddToUpdateList(long time) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("state", 1);
        try {
            // Only strictly older rows match. Example: with time 5000, a row at 4999 becomes state
            // 1 but a row at 5000 does not. Rows already at state 1 are matched again and stay at
            // 1.
            db.update("bwtadvertlogs", values, " event_time < ? ", new String[]{String.valueOf(time)});
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 根据id 进行删除
     *
     * @param ids
     */
    public synchronized void deleteIds(String[] ids) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Each id is deleted in its own statement inside one transaction. An exception
            // part-way through, including a null ids array, rolls back every delete in the call.
            for (String id : ids) {
                db.delete("bwtadvertlogs", " id = ? ", new String[]{id});
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 获取更新列表信息
     *
     * @param selection
     * @param selectionArgs
     * @param limit
     * @return
     */
    private synchronized List<UpdateAdvertInfo> getUpdateAdverts(String selection, String[] selectionArgs, String limit) {
        List<UpdateAdvertInfo> updateAdvertInfos = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            if (limit != null) {
                // getNeedUploadInfos is the only caller and passes null, so this branch is not
                // reached. When a limit is given it is appended as text.
                cursor = db.query("bwtadvertlogs", new String[]{" * "}, selection, selectionArgs, null, null, "event_time", "" + limit);
            } else {
                //默认的是asc从少到大排列 最新的数据是最大的
                cursor = db.query("bwtadvertlogs", new String[]{" * "}, selection, selectionArgs, null, null, "event_time");
            }
            // If the query or reading throws, the empty list created above is returned.
            updateAdvertInfos = queryResult(cursor);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // The cursor is closed after the transaction ends, on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return updateAdvertInfos;
    }

    /**
     * 封装结果信息
     *
     * @param cursor
     * @return
     */
    private List<UpdateAdvertInfo> queryResult(Cursor cursor) {
        List<UpdateAdvertInfo> updateAdvertInfos = new ArrayList<>();
        // The cursor starts before the first row, so an empty result gives an empty list.
        while (cursor.moveToNext()) {
            // Only five columns are copied. The id and state columns are not read here.
            String advertId = cursor.getString(cursor.getColumnIndex("advertisement_id"));
            String adspace_code = cursor.getString(cursor.getColumnIndex("adspace_code"));
            String event_type = cursor.getString(cursor.getColumnIndex("event_type"));
            int admateriel_id = cursor.getInt(cursor.getColumnIndex("adMateriel_id"));
            long event_time = cursor.getLong(cursor.getColumnIndex("event_time"));
            UpdateAdvertInfo info = new UpdateAdvertInfo();
            info.setAdvertisement_id(advertId);
            info.setAdspace_code(adspace_code);
            info.setEvent_type(event_type);
            info.setAdMateriel_id(admateriel_id);
            info.setEvent_time(event_time);
            updateAdvertInfos.add(info);
        }
        return updateAdvertInfos;
    }


}
