// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its WriterException: a code that can't be drawn.
package com.zxing;

public final class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
