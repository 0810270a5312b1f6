/*
 * Carries one cashier order's parameters as fourteen strings and lets them cross between
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR is the hook Android uses to reach that constructor. Only
 * tradeNum can change after construction.
 */
package com.torderix.metro.cashier.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收银台订单参数（extra "cashier_data_key"/"params"/"orderInfo" 的 JSON）；金额单位为分
 */
public class CashierOrderParamsEntity implements Parcelable {
    private String outTradeNo;
    private String tradeNo;
    private String tradeType;
    private String cityId;
    private String serviceId;
    private String merchantId;
    private String subject;
    /**
     * Amounts stay strings and are never parsed here, so their format is whatever the source
     * supplied.
     */
    private String totalAmount;
    private String discountableAmount;
    private String tradeNum;
    private String productId;
    private String notifyUrl;
    private String callBackUrl;
    private String enablepwd;

    public CashierOrderParamsEntity() {
    }

    /**
     * Reads must mirror writeToParcel one for one: if notifyUrl and callBackUrl were written in
     * the other order, each would come back holding the other's value, and a new field must go at
     * the same position in both.
     */
    protected CashierOrderParamsEntity(Parcel in) {
        outTradeNo = in.readString();
        tradeNo = in.readString();
        tradeType = in.readString();
        cityId = in.readString();
        serviceId = in.readString();
        merchantId = in.readString();
        subject = in.readString();
        totalAmount = in.readString();
        discountableAmount = in.readString();
        tradeNum = in.readString();
        productId = in.readString();
        notifyUrl = in.readString();
        callBackUrl = in.readString();
        enablepwd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outTradeNo);
        dest.writeString(tradeNo);
        dest.writeString(tradeType);
        dest.writeString(cityId);
        dest.writeString(serviceId);
        dest.writeString(merchantId);
        dest.writeString(subject);
        dest.writeString(totalAmount);
        dest.writeString(discountableAmount);
        dest.writeString(tradeNum);
        dest.writeString(productId);
        dest.writeString(notifyUrl);
        dest.writeString(callBackUrl);
        dest.writeString(enablepwd);
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this by the exact name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<CashierOrderParamsEntity> CREATOR = new Creator<CashierOrderParamsEntity>() {
        @Override
        public CashierOrderParamsEntity createFromParcel(Parcel in) {
            return new CashierOrderParamsEntity(in);
        }

        @Override
        public CashierOrderParamsEntity[] newArray(int size) {
            return new CashierOrderParamsEntity[size];
        }
    };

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

    /**
     * The one setter, letting tradeNum be replaced on an existing instance.
     */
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
