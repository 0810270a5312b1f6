// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its QRCodeWriter: draws the QR code with com.google.zxing (Maven Central).
package com.zxing.qrcode;

import com.zxing.BarcodeFormat;
import com.zxing.EncodeHintType;
import com.zxing.WriterException;
import com.zxing.common.BitMatrix;
import com.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class QRCodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        Map<com.google.zxing.EncodeHintType, Object> googleHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            for (Map.Entry<EncodeHintType, ?> e : hints.entrySet()) {
                Object value = e.getValue();
                if (value instanceof ErrorCorrectionLevel) {
                    value = com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.valueOf(((ErrorCorrectionLevel) value).name());
                }
                googleHints.put(com.google.zxing.EncodeHintType.valueOf(e.getKey().name()), value);
            }
        }
        try {
            com.google.zxing.common.BitMatrix drawn = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(contents, com.google.zxing.BarcodeFormat.QR_CODE, width, height, googleHints);
            BitMatrix result = new BitMatrix(drawn.getWidth(), drawn.getHeight());
            for (int y = 0; y < drawn.getHeight(); y++) {
                for (int x = 0; x < drawn.getWidth(); x++) {
                    if (drawn.get(x, y)) result.set(x, y);
                }
            }
            return result;
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
    }
}
