/*
 * Event object holding one boolean outcome, set in its constructor.
 */
package com.torderix.metro.basebiz.event;

/**
 * 指纹操作结果事件
 */
public class FingerPrintDisableResult {

    public boolean success;

    public FingerPrintDisableResult(boolean success) {
        this.success = success;
    }
}
