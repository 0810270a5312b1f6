// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its EncodeHintType: the hints the app passes when drawing a code.
package com.zxing;

public enum EncodeHintType {
    CHARACTER_SET,
    ERROR_CORRECTION,
    MARGIN
}
