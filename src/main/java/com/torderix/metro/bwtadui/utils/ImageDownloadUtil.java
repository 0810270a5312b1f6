/*
 * Wraps a Glide image load in a single-method listener, passing a ready drawable through and
 * reporting both a failed load and a cleared target as null.
 */
package com.torderix.metro.bwtadui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageDownloadUtil {

    /**
     * Glide.with(context) ties the request to that context's lifecycle, and Glide delivers these
     * callbacks on the main thread.
     */
    public static void loadBitmap(Context context, final String url, final OnDrawableLoadListener loadListener) {
        Glide.with(context)
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        loadListener.success(drawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        loadListener.success(null);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        // Clearing can follow a successful load, so a listener may receive a
                        // drawable and later null.
                        loadListener.success(null);
                    }
                });
    }

    public interface OnDrawableLoadListener {
        void success(Drawable drawable);
    }


}
