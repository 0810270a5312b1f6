/*
 * Read-only holder for refund progress: a total count and a list of schedule strings, exposed only
 * through getters.
 */
package com.torderix.metro.wallet.api.entity;

import java.util.List;

/**
 * 退款进度
 */
public class RefundScheduleResult {
    private int total;
    private List<String> schedules;

    public int getTotal() {
        return total;
    }

    public List<String> getSchedules() {
        return schedules;
    }

}
