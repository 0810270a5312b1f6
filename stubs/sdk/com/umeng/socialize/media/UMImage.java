// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: an image to share,
// from a drawable resource, a URL/path string or a bitmap, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Context context;
    private final int resId;
    private final String source;
    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.source = null;
        this.bitmap = null;
    }

    public UMImage(Context context, String source) {
        this.context = context;
        this.resId = 0;
        this.source = source;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.resId = 0;
        this.source = null;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public int getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
