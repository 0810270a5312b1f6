/*
 * Encodes ride-code text into a ZXing QR bit matrix and paints that matrix pixel by pixel into an
 * ARGB bitmap of the requested side length.
 */
package com.torderix.biz.ridecodesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 乘车码内容转二维码图片
 */
public class QRCodeUtilForImage {

    /**
     * A square black-on-white QR image of the code, size pixels wide; null for empty text, a size
     * under 1 or text the encoder can't hold.
     */
    public static Bitmap convertQrCodeResultToBitmap(Context context, String qrCode, int size) {
        // QRCodeWriter rejects empty contents and non-positive sizes, so these cases return null
        // here and never reach the encoder.
        if (TextUtils.isEmpty(qrCode) || size <= 0) {
            return null;
        }
        try {
            // UTF-8 lets non-ASCII text be encoded, level M keeps the code readable with part of
            // it damaged, and a one-module quiet zone leaves more of the square to the code than
            // ZXing's default margin of four.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major pixel array: point (x, y) sits at index y * size + x, so with size 300 the
            // point (2, 1) is index 302.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals the width because rows are packed with no padding.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
