/*
 * Converts between text and code images with ZXing. Encoding builds a BitMatrix and turns each
 * module into a black or white pixel through toBitmap. A QR code may then get a scaled logo on top
 * and is compressed as JPEG into a file, with success reported as the string "true" or else as an
 * error text. Decoding copies a bitmap's pixels into a luminance source, binarises it and lets
 * MultiFormatReader try the formats; any failure becomes null.
 */
package com.torderix.metro.qrcode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes (ZXing): a code image written to a file (an optional logo in its middle), a
 * one-dimensional Code 128 bitmap, and reading the code in a picture.
 */
public class QRCodeUtil {

    /**
     * Writes the QR code of content, widthPix × heightPix, to filePath (JPEG); true when written.
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        // Only the exact string "true" counts as success; every error text maps to false.
        return "true".equals(createQRImageWithMsg(content, widthPix, heightPix, logoBm, filePath));
    }

    /**
     * As {@link #createQRImage}, answering "true" when written, else the reason.
     */
    public static String createQRImageWithMsg(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        if (TextUtils.isEmpty(content)) {
            return "content is empty";
        }
        if (widthPix <= 0 || heightPix <= 0 || TextUtils.isEmpty(filePath)) {
            return "bad size or path";
        }
        FileOutputStream out = null;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H still reads with roughly 30% of the code damaged, which leaves room for a
            // logo covering the middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps the quiet zone thin.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // toBitmap sizes the image from the matrix, which QRCodeWriter makes at least widthPix
            // × heightPix, and ignores the two size arguments.
            Bitmap bitmap = toBitmap(matrix, widthPix, heightPix);
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            File file = new File(filePath);
            File parent = file.getParentFile();
            // Missing parent directories are created. If that fails, FileOutputStream throws and
            // its message becomes the result.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // JPEG at quality 100; a null bitmap or compress returning false yields "compress
            // failed".
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "compress failed";
            }
            return "true";
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so this method never returns null.
            return String.valueOf(e.getMessage());
        } finally {
            // Runs on every path, including the early returns inside the try; errors from close
            // are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Code 128 bar code of content; null when there is no content or size. */
    public static Bitmap CreateOneDCode(Context context, String content, int width, int height) throws WriterException {
        // Empty input gives null instead of an exception; a WriterException from encode still
        // propagates to the caller.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
        // The size comes from the matrix, which may be wider than requested when the bars need
        // more room.
        return toBitmap(matrix, matrix.getWidth(), matrix.getHeight());
    }

    /** The text of the QR (or bar) code in the picture; null when none is found. */
    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000 × 1000 picture needs a 4 MB array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time searching, which suits photos where the code is small or
        // skewed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result == null ? null : result.getText();
        } catch (Exception e) {
            // A NotFoundException when no code is present, and any other decode error, become
            // null.
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix, int width, int height) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout: with w = 200, module (3, 2) lands at index 2 × 200 + 3 = 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** The logo, scaled to a fifth of the code's width, drawn in the middle of the code. */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero size returns the code unchanged, which also avoids dividing by a zero logo width.
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // Example: a code 500 wide and a logo 200 wide give a scale of 500 / 5 / 200 = 0.5, so the
        // logo is drawn 100 wide, with its height scaled by the same factor.
        float scale = srcWidth / 5f / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre and then drawing the logo centred at its own size keeps the
        // logo centred after scaling.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
