// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its ErrorCorrectionLevel.
package com.zxing.qrcode.decoder;

public enum ErrorCorrectionLevel {
    L, M, Q, H
}
