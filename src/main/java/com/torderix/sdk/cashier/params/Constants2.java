package com.torderix.sdk.cashier.params;

/**
 * Keys of the cashier parameters (extra "bwt_cashier_params", a JSON object of strings).
 */
public class Constants2 {
    /** 应用 id */
    public static final String FIRST_REQUIRED_KEY = "app_id";
    /** 订单号 */
    public static final String SECOND_REQUIRED_KEY = "order_no";
    /** 收银台令牌 */
    public static final String THIRD_REQUIRED_KEY = "token";
    /** 收银台页面地址 */
    public static final String CASHIER_URL = "cashier_url";
}
