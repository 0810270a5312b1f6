/*
 * Prefetches splash-screen advert images through Glide and later loads one cached splash image,
 * reporting the outcome to a listener. loadAndSave requests every non-empty resource path with a
 * callback that discards the result, so its only effect is the image cache Glide keeps for those
 * URLs. loadCacheSplash requests one image and hands its URL and jump link to OnSplashListener
 * only once the load finishes.
 */
package com.torderix.metro.bwtadui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torderix.metro.bwtadui.api.entity.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe : 启动页广告工具类
 */
public class BwtAdSplashUtil {

    /**
     * 下载启动页图片
     * @param context
     * @param list
     */
    public static  void loadAndSave(Context context, List<AdvertInfo> list) {
        // A null or empty list requests nothing.
        if (list == null || list.isEmpty()) {
            return ;
        }
        List<String> urlList = new ArrayList<>();
        for (AdvertInfo info : list) {
            if (info != null && !TextUtils.isEmpty(info.getResourceUploadPatch())) {
                urlList.add(info.getResourceUploadPatch());
            }
        }

        if (!urlList.isEmpty()) {
            for (String url : urlList) {
                // The empty callback drops the drawable; the request exists only so the image
                // lands in Glide's cache.
                ImageDownloadUtil.loadBitmap(context, url, new ImageDownloadUtil.OnDrawableLoadListener() {
                    @Override
                    public void success(Drawable drawable) {

                    }
                });
            }
        }
    }



    /**
     * 加载缓存的启动页图片
     * @param context
     */
    public static void loadCacheSplash(Context context, AdvertInfo info, final OnSplashListener listener) {

        // With a null advert or no image path the listener is never called, so a caller waiting on
        // it gets no answer.
        if (info != null && !TextUtils.isEmpty(info.getResourceUploadPatch())) {
            final String img = info.getResourceUploadPatch();
            final String target = info.getJumpLink();
            ImageDownloadUtil.loadBitmap(context, img, new ImageDownloadUtil.OnDrawableLoadListener() {
                @Override
                public void success(Drawable drawable) {
                    if (drawable != null) {
                        // A failed or cleared load reports false with null URL and target.
                        listener.load(true, img, target);
                    } else {
                        listener.load(false, null, null);
                    }
                }
            });
        }

    }



    public interface OnSplashListener {
      void load(boolean isLoaded, String imgUrl, String target);
    }



}
