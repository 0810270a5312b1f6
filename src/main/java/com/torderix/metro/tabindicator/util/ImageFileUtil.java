package com.torderix.metro.tabindicator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.torderix.metro.homepage.common.util.BwtFrescoUtil;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFileUtil {

    public final static String DEFAULT_STORAGE_PATH_NAME = "torderix";
    /**
     * Resolves to the "torderix" folder plus an "img" subfolder, joined with the platform
     * separator.
     */
    public final static String IMAGE_CACHE_DIR = DEFAULT_STORAGE_PATH_NAME +
            File.separator + "img";
    private String mPath;
    private boolean mSelect;

    public ImageFileUtil(String path, boolean isSelect) {
        this.mPath = path;
        this.mSelect = isSelect;
    }

    public void getBitmap(final String url,
                          final boolean getFullScreen,
                          final OnLoadCacheBitmap listener) {
    }

    public static void loadCacheSplash(Context context,
                                       final String img,
                                       final OnSplashListener listener) {
        // A null or empty img returns without calling the listener, so the caller gets no callback
        // at all.
        if (TextUtils.isEmpty(img)) {
            return;
        }
        final String path = CommonUtil.getOwnCacheDirectory(context, IMAGE_CACHE_DIR);

        if (!TextUtils.isEmpty(img)) {
            String finalPath = path + File.separator + img.replaceAll("[^\\w]", "");
            if (FileUtil.isFileExists(finalPath)) {
                BwtFrescoUtil.loadBitmap(Uri.parse("file://" + finalPath),
                        new BwtFrescoUtil.OnBitmapLoadListener() {
                            @Override
                            public void success(Bitmap bitmap) {
                                if (bitmap != null) {
                                    listener.load("file://" + finalPath);
                                } else {
                                    listener.load(null);
                                }
                            }
                        });

            } else {
                // On a miss the listener receives the original remote url. The disk copy is
                // written separately by loadAndSave, so this call is still served from the
                // network.
                BwtFrescoUtil.loadBitmap(Uri.parse(img), new BwtFrescoUtil.OnBitmapLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        if (bitmap != null) {
                            listener.load(img);
                        } else {
                            listener.load(null);
                        }
                    }
                });
                // Wrapped in a one-element list to reuse the batch saver.
                List<String> urlList = new ArrayList<>();
                urlList.add(img);
                loadAndSave(context, urlList);
            }
        } else {
            listener.load(null);
        }

    }

    /**
     * A null or empty list does nothing.
     */
    public static void loadAndSave(Context context, final List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        // The directory is resolved on the calling thread, before the io work starts.
        final String mParentPath = CommonUtil.getOwnCacheDirectory(context,
                IMAGE_CACHE_DIR);
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // Collect the urls whose cached file does not exist yet
                List<String> list = new ArrayList<>();
                // Empty urls are skipped, and urls that already have a file are dropped, so only
                // missing images get downloaded.
                for (String url : urlList) {
                    if (!TextUtils.isEmpty(url)) {
                        String fileName = url.replaceAll("[^\\w]", "");
                        if (!FileUtil.isFileExists(mParentPath + File.separator + fileName)) {
                            list.add(url);
                        }
                    }
                }
                // Emits exactly one list, which may be empty, and then completes.
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> missingUrls) throws Exception {
                        if (missingUrls != null && !missingUrls.isEmpty()) {
                            for (final String url : missingUrls) {
                                BwtFrescoUtil.loadBitmap(Uri.parse(url),
                                        new BwtFrescoUtil.OnBitmapLoadListener() {
                                            @Override
                                            public void success(Bitmap bitmap) {
                                                // A recycled bitmap has no pixel data left to write,
                                                // so it is skipped.
                                                if (bitmap != null &&
                                                        !bitmap.isRecycled()) {
                                                    // The file name uses the same replaceAll rule as the
                                                    // existence check above, so the check and the save
                                                    // agree on the path.
                                                    FileUtil.saveBitmap(bitmap,
                                                            mParentPath
                                                                    + File.separator +
                                                                    url.replaceAll("[^\\w]", ""));
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed; affected urls stay without a file and are looked up
                    // again on the next call.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    public static Bitmap getCacheBitmap(Context context, String url) {
        return null;
    }

    public interface OnLoadCacheBitmap {
        void load(Bitmap bitmap);
    }

    public interface OnSplashListener {
        void load(String splash);
    }
}
