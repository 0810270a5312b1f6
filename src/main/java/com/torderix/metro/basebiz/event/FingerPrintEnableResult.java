/*
 * Event object holding one boolean outcome, set in its constructor.
 */
package com.torderix.metro.basebiz.event;

/**
 * 指纹操作结果事件
 */
public class FingerPrintEnableResult {

    public boolean success;

    public FingerPrintEnableResult(boolean success) {
        this.success = success;
    }
}
