/*
 * Builds the album from one media-store query: each image row becomes an ImageBean that goes both
 * into the flat list and into its folder's AlbumBean, so both lists share the same objects and a
 * tick shows in both. The single instance keeps the application's content resolver until onDestroy
 * drops it, after which newInstance builds a fresh one.
 */
package com.torderix.photoalbum.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torderix.photoalbum.bean.AlbumBean;
import com.torderix.photoalbum.bean.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from the media store, newest first, and groups them by folder.
 */
public class AlbumHelper {

    public interface ImagesCallback {
        void onImages(List<ImageBean> imageBeans, List<AlbumBean> albumBeans);
    }

    private static AlbumHelper instance;

    private final ContentResolver resolver;

    /**
     * Taking the resolver from the application context keeps the cached instance from holding on
     * to an activity.
     */
    private AlbumHelper(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized AlbumHelper newInstance(Context context) {
        if (instance == null) {
            instance = new AlbumHelper(context);
        }
        return instance;
    }

    public static synchronized void onDestroy() {
        instance = null;
    }

    /**
     * Queries on the calling thread and hands both lists to the callback before returning.
     */
    public void getImages(ImagesCallback callback) {
        List<ImageBean> images = new ArrayList<>();
        LinkedHashMap<String, AlbumBean> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows without a file path are skipped entirely and appear in neither list.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    String folder = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    // Without a bucket name the folder falls back to the parent directory's name,
                    // and to the empty string when the path has no parent.
                    if (TextUtils.isEmpty(folder)) {
                        File parent = new File(path).getParentFile();
                        folder = parent != null ? parent.getName() : "";
                    }
                    ImageBean bean = new ImageBean(path);
                    images.add(bean);
                    // The insertion-ordered map keeps folders in the order their newest picture
                    // appears: pictures from Camera, Screenshots, Camera give Camera first with
                    // two pictures, then Screenshots with one.
                    AlbumBean album = albums.get(folder);
                    if (album == null) {
                        album = new AlbumBean(folder);
                        albums.put(folder, album);
                    }
                    album.getSets().add(bean);
                }
            }
        } catch (Exception e) {
            // A failing query is only logged; the callback still runs with whatever rows were read
            // before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (callback != null) {
            callback.onImages(images, new ArrayList<>(albums.values()));
        }
    }
}
