/*
 * Carries an integer error code alongside the usual message and cause. Whenever its stack trace is
 * written to a stream or a writer, that code is printed as an extra first line.
 */
package com.netease.NetSecKit;

import java.io.PrintStream;
import java.io.PrintWriter;

public class SecException extends Exception {
    public static final int ERROR_NULL_CONTEXT = -100;
    private int errorCode;

    public SecException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SecException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public SecException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public SecException(Throwable throwable, int errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public void printStackTrace(PrintStream err) {
        // The code line is printed before the trace so it sits above it. Both overrides print the
        // same prefix, so either output target shows it.
        err.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(err);
    }

    @Override
    public void printStackTrace(PrintWriter err) {
        err.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(err);
    }

    /**
     * The code is mutable, so a caught exception can be rethrown with a different code without
     * building a new one.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
