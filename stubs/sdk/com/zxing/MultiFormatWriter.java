// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its MultiFormatWriter; encode(contents, width, height) draws the bytes as a QR code (byte mode).
package com.zxing;

import com.zxing.common.BitMatrix;
import com.zxing.qrcode.QRCodeWriter;

public final class MultiFormatWriter {

    public BitMatrix encode(byte[] contents, int width, int height) throws WriterException {
        java.util.Map<EncodeHintType, Object> hints = new java.util.EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        String text = new String(contents, java.nio.charset.StandardCharsets.ISO_8859_1);
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
    }
}
