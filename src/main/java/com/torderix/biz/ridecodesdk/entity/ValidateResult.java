/*
 * Gson-parsed answer of the ride-code pre-validation: pass or reject with code and message,
 * refresh time, validity duration, balance, times, icon, pay type and charge details. Duration
 * arrives as a string and getDurationMillis turns it into milliseconds with a fallback, while
 * needRefresh starts true and is changed by callers.
 */
package com.torderix.biz.ridecodesdk.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 乘车码预验证结果（trip/order/v1/qrcode/pre-validate）
 */
public class ValidateResult {
    /** 默认有效时长（秒） */
    private static int mDefaultDuration = 5 * 60;

    @SerializedName("pass")
    private boolean pass;
    @SerializedName("reject_code")
    private String rejectCode;
    @SerializedName("reject_msg")
    private String rejectMsg;
    @SerializedName("refresh_time")
    private int refreshTime;
    /** 有效时长（秒） */
    @SerializedName("duration")
    private String duration;
    @SerializedName("balance")
    private String balance;
    @SerializedName("times")
    private String times;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("charge_sequences")
    private ChargeSequences chargeSequences;
    /** 本地标记：结果来自接口（true）还是缓存（false） */
    private boolean needRefresh = true;

    public boolean isPass() {
        return pass;
    }

    public String getRejectCode() {
        return rejectCode;
    }

    public String getRejectMsg() {
        return rejectMsg;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    /** 有效时长（毫秒）；空或非整数时取默认时长 */
    public long getDurationMillis() {
        // Starting from the default means a null or empty duration yields 300 seconds.
        int seconds = mDefaultDuration;
        if (!TextUtils.isEmpty(duration)) {
            try {
                // "120" gives 120 seconds; "abc" or "1.5" throws NumberFormatException and falls
                // back to 300 seconds.
                seconds = Integer.parseInt(duration);
            } catch (Exception ex) {
                seconds = mDefaultDuration;
            }
        }
        // The long multiplier makes the product a long, so 300 seconds becomes 300000 ms without
        // int overflow for large values.
        return seconds * 1000L;
    }

    public String getBalance() {
        return balance;
    }

    public String getTimes() {
        return times;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPayType() {
        return payType;
    }

    public ChargeSequences getChargeSequences() {
        return chargeSequences;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Charge account details nested under charge_sequences; Gson leaves the reference null when
     * that key is absent.
     */
    public static class ChargeSequences {
        @SerializedName("account_id")
        private String accountId;
        @SerializedName("charge_name")
        private String chargeName;
        @SerializedName("charge_type")
        private String chargeType;

        public String getAccountId() {
            return accountId;
        }

        public String getChargeName() {
            return chargeName;
        }

        public String getChargeType() {
            return chargeType;
        }
    }
}
