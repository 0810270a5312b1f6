/*
 * Gson model whose field reads the JSON key employee_card_hide and stays false when that key is
 * absent.
 */
package com.torderix.metro.mine.common.business.model;

import com.google.gson.annotations.SerializedName;

public class RemarkResponse {

    /**
     * employee_card_hide:员工卡是否隐藏 true:不显示；false:显示;
     *
     */
    @SerializedName("employee_card_hide")
    public boolean employeeCardHide = false;
}
