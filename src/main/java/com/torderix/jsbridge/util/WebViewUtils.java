/*
 * Reads a barcode from the current screen. getQRCodeFromWebView() draws the activity's whole
 * window into a bitmap, and decodeQRCode() passes its pixels to ZXing and returns the decoded
 * text, or null.
 */
package com.torderix.jsbridge.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Finds a QR code in what the H5 page shows (long press → "识别图中二维码").
 */
public class WebViewUtils {

    /**
     * The text of a QR code drawn on the activity's screen, or null when none is found.
     */
    public static String getQRCodeFromWebView(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        // Before layout the window's size is 0, and createBitmap throws on a zero size, so null is
        // returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 yields the int pixels that RGBLuminanceSource reads. The whole decor view is
        // captured, system bars included.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return decodeQRCode(bitmap);
    }

    static String decodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // MultiFormatReader tries every format it supports, not only QR. TRY_HARDER spends
            // more time searching the image.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
