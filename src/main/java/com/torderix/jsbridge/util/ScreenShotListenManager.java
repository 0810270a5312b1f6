/*
 * Detects screenshots by watching the internal and external image tables of MediaStore.
 * startListen() records the start time and registers one observer per table. On each change, that
 * observer queries the newest image of its table, and handleMediaRowData() decides whether it is a
 * new screenshot before passing its path to the listener. stopListen() unregisters both observers
 * and resets the start time. Callbacks run on the main looper, and mLastPath is the only memory
 * kept between changes.
 */
package com.torderix.jsbridge.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells its listener when the user takes a screenshot: watches the images added to the media
 * store while listening and reports those whose path or name marks a screenshot.
 */
public class ScreenShotListenManager {

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /**
     * Matched as substrings of the lower-cased path or name, so "Screenshot_01.png" and
     * "/Pictures/Screen-Capture/a.jpg" both count.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /**
     * DATE_ADDED is in seconds, so the query code multiplies it by 1000 before it is compared with
     * the millisecond start time.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};

    private final Context mContext;
    /**
     * Both observers are built on this main-looper handler, so onChange and the listener run on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener mListener;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    private long mStartListenTime;
    private String mLastPath;

    private ScreenShotListenManager(Context context) {
        // Keeping the application context means the manager does not hold an activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        // A manager that is already listening is left alone, so a second startListen() neither
        // registers duplicate observers nor resets the start time.
        if (mExternalObserver != null) {
            return;
        }
        mStartListenTime = System.currentTimeMillis();
        mInternalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mExternalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = mContext.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
    }

    public void stopListen() {
        ContentResolver resolver = mContext.getContentResolver();
        if (mInternalObserver != null) {
            resolver.unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            resolver.unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
        // With the start time at 0, a change delivered late still passes the time check. mLastPath
        // is kept across restarts, so an image already reported stays unreported.
        mStartListenTime = 0;
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting newest first makes moveToFirst() land on the most recent image; only that
            // one row is inspected per change.
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // The display name stands in when DATA is empty. Example: a DATE_ADDED of 5 becomes
            // 5000 ms.
            handleMediaRowData(TextUtils.isEmpty(path) ? name : path, dateAdded * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * An image counts when it was added after listening began and its path names a screenshot;
     * the same image is reported once.
     */
    void handleMediaRowData(String path, long dateTaken) {
        // Empty paths, images added before listening began and the path reported last are dropped,
        // so a repeated change for the same image reports it only once.
        if (TextUtils.isEmpty(path) || dateTaken < mStartListenTime || TextUtils.equals(path, mLastPath)) {
            return;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                // mLastPath is set before the callback and only on a match, so a non-screenshot
                // image never breaks duplicate suppression.
                mLastPath = path;
                if (mListener != null) {
                    mListener.onShot(path);
                }
                return;
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaObserver(Uri contentUri) {
            // Each observer remembers its own table, so a change queries the table that changed.
            super(mHandler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
}
