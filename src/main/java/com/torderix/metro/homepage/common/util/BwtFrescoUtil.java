package com.torderix.metro.homepage.common.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads a picture through Fresco's image pipeline and hands over the decoded bitmap.
 */
public class BwtFrescoUtil {

    public interface OnBitmapLoadListener {
        /**
         * @param bitmap the picture, or null when it could not be loaded
         */
        void success(Bitmap bitmap);
    }

    public static void loadBitmap(Uri uri, final OnBitmapLoadListener listener) {
        if (uri == null || !Fresco.hasBeenInitialized()) {
            listener.success(null);
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap after this call, so a copy is handed over.
                listener.success(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                listener.success(null);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
