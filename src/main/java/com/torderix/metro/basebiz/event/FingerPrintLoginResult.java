/*
 * Event object holding one boolean outcome, set in its constructor.
 */
package com.torderix.metro.basebiz.event;

/**
 * 指纹操作结果事件
 */
public class FingerPrintLoginResult {

    public boolean success;

    public FingerPrintLoginResult(boolean success) {
        this.success = success;
    }
}
