// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its BarcodeFormat; the codes are drawn by com.google.zxing (Maven Central).
package com.zxing;

public enum BarcodeFormat {
    QR_CODE
}
