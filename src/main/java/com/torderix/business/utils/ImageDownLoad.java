/*
 * Downloads an image through Glide, copies it into the app's files directory and hands the copy to
 * a callback. downLoadAsFile runs the blocking Glide fetch and the copy in save on an RxJava io
 * thread. Then, on the main thread, it asks the media scanner to index the file and calls
 * onLoadSuccess with the caller's tag; errors reach onLoadFail. getInstance returns one lazily
 * created shared instance, and each call uses the callback passed to it, not the one stored by
 * setCallback.
 */
package com.torderix.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.torderix.metro.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description 从网络上下载图片的工具类
 */

public class ImageDownLoad {

    public static final String TORDERIX = "torderix";
    private static ImageDownLoad mInstance;
    private ImageDownLoadCallback mCallback;

    private ImageDownLoad() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ImageDownLoad getInstance() {
        if (mInstance == null) {
            mInstance = new ImageDownLoad();
        }
        return mInstance;
    }


    public void downLoadAsFile(final Context context, final String imagePath, final ImageDownLoadCallback callback) {
        downLoadAsFile(null, context, imagePath, callback);
    }

    /**
     * 异步保存图片为文件，利用glide下载
     */
    public void downLoadAsFile(final String tag, final Context context, final String imagePath, final ImageDownLoadCallback callback) {
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                if (context != null) {
                    // get() blocks until Glide has the file, which is why this runs under
                    // Schedulers.io(). SIZE_ORIGINAL asks for the image unscaled.
                    File file = Glide.with(context).load(imagePath)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    Logger.d("ImageDwonLoad", "DownLoad is success===" + file.getAbsolutePath());
                    // The copy lands in filesDir/torderix/, named after Glide's cached file plus
                    // ".jpg".
                    emitter.onNext(save(file, context.getFilesDir().getAbsolutePath() + File.separator + TORDERIX + File.separator));
                } else {
                    // With no context nothing is emitted, and onLoadFail is called here on the io
                    // thread, not the main thread.
                    if (callback != null) {
                        Logger.d("ImageDwonLoad", "DownLoad is fail");
                        callback.onLoadFail(new Throwable("context is null"));
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (file == null || context == null) {
                            if (callback != null) {
                                Logger.d("ImageDwonLoad", "DownLoad is fail");
                                callback.onLoadFail(new Throwable("callBack is null"));
                            }
                            return;
                        }
                        // Asks the media scanner to index the saved copy.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                        if (callback != null) {
                            Logger.d("ImageDwonLoad", "DownLoad is success");
                            callback.onLoadSuccess(tag, file);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Receives exceptions thrown by the Glide fetch, by save or by the success
                    // consumer, and forwards them to the callback when one is given.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onLoadFail(throwable);
                        }
                    }
                });
    }

    /**
     * Copies file into dirPath under the source's name plus .jpg, creating the directory when it
     * is missing, and returns the copy. An existing file of that name is overwritten, because
     * FileOutputStream truncates it.
     */
    public static File save(File file, String dirPath) throws IOException {
        InputStream in = new FileInputStream(file);
        OutputStream out = null;
        try {
        String fileName = file.getName() + ".jpg";
        Logger.i("FileUtil saveBitmap", "path = " + fileName);
        File dirFile = new File(dirPath);
        File myFile = new File(dirFile, fileName);

        if (!dirFile.isDirectory()) {
            boolean mkdirs  = dirFile.mkdirs();
            Logger.i("mkdirs", mkdirs + "");
        }

        if (!myFile.exists()) {
            boolean newFile = myFile.createNewFile();
            Logger.i("newFile", newFile + "");
        }
        out = new FileOutputStream(myFile);
        // Copies in 1024-byte chunks until read reports the end of the stream.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        return myFile;
        } finally {
            // Both streams are closed whether the copy succeeds or throws. out may still be null
            // here, which close ignores.
            close(in);
            close(out);
        }
    }

    /**
     * Closes quietly: a null argument is ignored and any error while closing is only printed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCallback(ImageDownLoadCallback callback) {
        mCallback = callback;
    }

    public interface ImageDownLoadCallback {
        void onLoadSuccess(String tag, File file);

        void onLoadFail(Throwable throwable);
    }
}
