/*
 * Immutable event carrying one flag, fixed at construction and returned unchanged by
 * getPayLineStatus.
 */
package com.torderix.qrcodepay.event;

/**
 * 免密（一码通乘车）开关状态变化
 */
public class PayLineEvent {
    private final boolean payLineStatus;

    public PayLineEvent(boolean payLineStatus) {
        this.payLineStatus = payLineStatus;
    }

    public boolean getPayLineStatus() {
        return payLineStatus;
    }
}
