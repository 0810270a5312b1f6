/*
 * One option of the recharge page: a meal id, its display text, and an edit flag.
 */
package com.torderix.metro.wallet.business.recharge.newui;

/**
 * 充值页的一个可选项（金额或次卡套餐）；edit 为自定义金额项
 */
public class RechargeInfo {
    private int mealId;
    private String text;
    /**
     * All three values are set only by the constructor and read only through getters.
     */
    private boolean edit;

    public RechargeInfo(int mealId, String text, boolean edit) {
        this.mealId = mealId;
        this.text = text;
        this.edit = edit;
    }

    public int getMealId() {
        return mealId;
    }

    public String getText() {
        return text;
    }

    public boolean isEdit() {
        return edit;
    }

}
