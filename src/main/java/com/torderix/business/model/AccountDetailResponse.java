/*
 * Holds an account detail response whose fields are filled from snake_case JSON keys through
 * Gson's SerializedName annotations. The four numeric fields, total, account and freeze amounts
 * and status, are boxed Integer. A key absent from the JSON therefore leaves the field null rather
 * than zero, and any caller that unboxes one must check for null first. The getters and setters
 * only read and write the fields, with no conversion or validation.
 */
package com.torderix.business.model;

import com.google.gson.annotations.SerializedName;

public class AccountDetailResponse {

    /**
     * account_no :
     * total_amount : 1
     * account_amount : 1
     * freeze_amount : 1
     * account_status : 1
     * bank_card_no :
     * channel_account_no :
     * account_desc :
     * bg_img_url :
     * mobile_no :
     */

    @SerializedName("account_no")
    private String accountNo;

    /**
     * Gson matches the SerializedName value, not the field name. Renaming the Java field keeps
     * parsing intact, while changing the annotation string changes which JSON key fills it.
     * Amounts are stored as received, with no unit scaling in this class.
     */
    @SerializedName("total_amount")
    private Integer totalAmount;

    @SerializedName("account_amount")
    private Integer accountAmount;

    @SerializedName("freeze_amount")
    private Integer freezeAmount;

    /**
     * Kept as the raw integer status code; this class defines no named status values.
     */
    @SerializedName("account_status")
    private Integer accountStatus;

    @SerializedName("bank_card_no")
    private String bankCardNo;

    @SerializedName("channel_account_no")
    private String channelAccountNo;

    @SerializedName("account_desc")
    private String accountDesc;

    @SerializedName("bg_img_url")
    private String bgImgUrl;

    @SerializedName("mobile_no")
    private String mobileNo;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(Integer accountAmount) {
        this.accountAmount = accountAmount;
    }

    public Integer getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(Integer freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getChannelAccountNo() {
        return channelAccountNo;
    }

    public void setChannelAccountNo(String channelAccountNo) {
        this.channelAccountNo = channelAccountNo;
    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
