package com.torderix.metro.cashier.api.entity;

/**
 * 收银台订单参数（extra "cashier_data_key"/"params"/"orderInfo" 的 JSON）；金额单位为分
 */
public class CashierOrderParamsEntity {
    private String outTradeNo;
    private String tradeNo;
    private String tradeType;
    private String cityId;
    private String serviceId;
    private String merchantId;
    private String subject;
    private String totalAmount;
    private String discountableAmount;
    private String tradeNum;
    private String productId;
    private String notifyUrl;
    private String callBackUrl;
    private String enablepwd;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDiscountableAmount() {
        return discountableAmount;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getProductId() {
        return productId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getEnablepwd() {
        return enablepwd;
    }

}
