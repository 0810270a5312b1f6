/*
 * Static helpers for the scene screens: date and time formatting, asynchronous bitmap loading
 * through Fresco's image pipeline, reading the GPS provider switch and opening the system location
 * settings. The methods share no state. loadBitmap reports through OnBitmapLoadListener, passing
 * null for a missing or recycled bitmap, a cancellation or a failure.
 */
package com.torderix.metro.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.torderix.metro.tools.TimeUtil;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SceneUtil {

    public interface OnBitmapLoadListener {
        void success(Bitmap bitmap);
    }

    /**
     * 时间戳装换为月日
     */
    public static String changeToMonthDay(String mine) {
        // TimeUtil parses the input into a millisecond stamp, which is printed as month/day in the
        // default locale and time zone, e.g. a stamp on 5 March gives "03/05"; on
        // NumberFormatException the input is returned unchanged.
        Date date = null;
        try {
            date = new Date(TimeUtil.dateToStamp(mine));
            SimpleDateFormat format = new SimpleDateFormat("MM/dd");
            return format.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return mine;
    }

    /**
     * Fresco's UI-thread immediate executor runs the callbacks on the main thread, at once if
     * already there and otherwise posted.
     */
    public static void loadBitmap(Uri uri, final OnBitmapLoadListener loadListener) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = ImagePipelineFactory.getInstance().getImagePipeline()
                .fetchDecodedImage(imageRequest, null);

        BaseBitmapDataSubscriber subscriber =
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        // A recycled bitmap is treated like a missing one; Fresco releases the
                        // underlying reference after this callback returns.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            loadListener.success(bitmap);
                        } else {
                            loadListener.success(null);
                        }

                    }

                    @Override
                    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // The base class handling runs first, then the listener hears null just as
                        // on failure.
                        super.onCancellation(dataSource);
                        loadListener.success(null);
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        loadListener.success(null);
                    }
                };
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 获取GPS开关状态
     */
    public static boolean getGPSSwitchStatus(Context mContext) {
        // Reports the GPS provider switch only; network location is not consulted.
        LocationManager locationManager
                = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//是否开启GPS定位
        return gps;
    }

    /**
     * 打开设置界面
     */
    public static void openGpsSystemSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    public static String dateToStamp(Date date) {
        // Despite the name, this formats time of day on a 24-hour clock, e.g. 2:05 pm gives
        // "14:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

}
