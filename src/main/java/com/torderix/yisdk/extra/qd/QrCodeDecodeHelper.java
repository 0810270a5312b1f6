/*
 * Turns text into QR code images and Base64 strings. decodeImage encodes text as a QR matrix
 * (UTF-8, correction level M, margin 2), crops the white border through deleteWhite, paints opaque
 * black and white pixels and returns the PNG as single-line Base64; on any exception it returns
 * the input text. createQRCode builds a square bitmap with ISO-8859-1 and margin 1, which
 * decodeImageForHHHT converts the same way. decodeImageZZ takes its bitmap from QrCodeUtils and
 * uses Base64 that can contain line breaks. encodeToBase64 encodes a string's own bytes.
 */
package com.torderix.yisdk.extra.qd;

import android.graphics.Bitmap;
import android.util.Base64;

import com.zxing.BarcodeFormat;
import com.zxing.EncodeHintType;
import com.zxing.WriterException;
import com.zxing.common.BitMatrix;
import com.zxing.qrcode.QRCodeWriter;
import com.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import org.gioneco.zyhmetrosdk.utils.QrCodeUtils;

public class QrCodeDecodeHelper {
    private static String bitmapToBase64(Bitmap bitmap) {
        // NO_WRAP yields one line with no newline characters.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
    }

    /**
     * 二维码Bitmap编码为base64
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // DEFAULT inserts line breaks, unlike bitmapToBase64, so the two outputs differ for the
        // same bitmap.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * imgLenth is used as both width and height; returns null when encoding throws
     * WriterException.
     */
    public static Bitmap createQRCode(String url, int imgLenth) {
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            hst.put(EncodeHintType.MARGIN, 1); //边框大小(0,1,2,3,4)
            //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放，以免模糊,生成黑白(两色) 的矩阵
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, imgLenth, imgLenth, hst);
            //矩阵转换为bitmap
            int[] pixels = new int[imgLenth * imgLenth];
            for (int y = 0; y < imgLenth; y++) {
                for (int x = 0; x < imgLenth; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row: with imgLenth 300, x 5 and y 2 go to index
                        // 2 * 300 + 5 = 605. Set bits become opaque black, others opaque white.
                        pixels[y * imgLenth + x] = 0xff000000;
                    } else {
                        pixels[y * imgLenth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(imgLenth, imgLenth, Bitmap.Config.ARGB_8888);
            // The stride equals the row width, matching the row-major fill above.
            bitmap.setPixels(pixels, 0, imgLenth, 0, 0, imgLenth, imgLenth);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeImage(String encodeString, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            hints.put(EncodeHintType.MARGIN, 2); //边框大小(0,1,2,3,4)
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(encodeString, BarcodeFormat.QR_CODE, width, height, (Hashtable<EncodeHintType, Object>) hints);
            // Width and height are taken again from the cropped matrix so the pixel array and
            // bitmap match it; a 300 request can give a smaller image once the white margin is
            // removed.
            BitMatrix deletedWhite = deleteWhite(matrix);
            width = deletedWhite.getWidth();
            height = deletedWhite.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (deletedWhite.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // The final string is single-line Base64 of a lossless PNG.
            return bitmapToBase64(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the caller gets the original text, not an image.
        return encodeString;
    }

    public static String decodeImageForHHHT(String content, int qrSize, int borderSize) {
        Bitmap bitmap = createQRCode(content, qrSize);
        // Same single-line Base64 as decodeImage, but the image keeps its margin and is not
        // cropped.
        return bitmapToBase64(bitmap);
    }

    public static String decodeImageZZ(String content, int width, int height) {
        Bitmap bitmap = QrCodeUtils.getQrCodeImage(content, width, height);
        // Uses the line-breaking Base64 variant.
        return convertBitmapToBase64(bitmap);
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // The rectangle is left, top, width, height of the set bits. For rec {8, 8, 284, 284} the
        // result is 284 by 284 and cell (i, j) copies (i + 8, j + 8).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public static String encodeToBase64(String cardNo) {
        // getBytes uses the platform default charset; DEFAULT output may contain line breaks.
        byte[] bytes = Base64.encode(cardNo.getBytes(), android.util.Base64.DEFAULT);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
