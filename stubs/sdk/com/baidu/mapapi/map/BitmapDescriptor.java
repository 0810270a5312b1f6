/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. A plain map: it keeps
 * the overlays, status and "my location" it is given and draws a blank surface; no tiles, no search.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
