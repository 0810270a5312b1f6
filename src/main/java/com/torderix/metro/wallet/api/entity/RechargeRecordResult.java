/*
 * Recharge history page: total is its own field, not the size of records. Each record keeps its
 * order number, amount and time as the server's text, and the snake_case names serve as the JSON
 * keys.
 */
package com.torderix.metro.wallet.api.entity;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordResult {
    private int total;
    private List<Record> records;

    public int getTotal() {
        return total;
    }

    public List<Record> getRecords() {
        return records;
    }

    public static class Record {
        private String order_no;
        private String amount;
        private String create_time;

        public String getOrder_no() {
            return order_no;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

}
