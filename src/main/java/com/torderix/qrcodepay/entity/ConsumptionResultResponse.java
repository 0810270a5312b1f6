/*
 * Carries a show-to-pay result and can travel in an Intent as a Parcelable, which is how
 * PassivityScanResultActivity receives it. All ten fields are Strings, written and read in one
 * fixed order. There are no setters, and the no-argument constructor leaves every field null.
 */
package com.torderix.qrcodepay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被动扫码支付结果：pay_status "0" 未支付、"1" 支付成功；未支付且 need_password 为 "1" 时需加验，
 * pay_check_type "1" 为短信验证，其余为支付密码
 */
public class ConsumptionResultResponse implements Parcelable {
    private String pay_status;
    private String need_password;
    private String pay_check_type;
    private String qr_no;
    private String voucher_num;
    private String order_batch;
    private String up_reserved;
    private String merchant_id;
    private String amount;
    private String merchant_name;

    public ConsumptionResultResponse() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them. A field added, removed or
     * moved must change both methods at the same position, or values land in the wrong fields.
     */
    protected ConsumptionResultResponse(Parcel in) {
        pay_status = in.readString();
        need_password = in.readString();
        pay_check_type = in.readString();
        qr_no = in.readString();
        voucher_num = in.readString();
        order_batch = in.readString();
        up_reserved = in.readString();
        merchant_id = in.readString();
        amount = in.readString();
        merchant_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pay_status);
        dest.writeString(need_password);
        dest.writeString(pay_check_type);
        dest.writeString(qr_no);
        dest.writeString(voucher_num);
        dest.writeString(order_batch);
        dest.writeString(up_reserved);
        dest.writeString(merchant_id);
        dest.writeString(amount);
        dest.writeString(merchant_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Android calls this to rebuild the object, for instance in getParcelableExtra; it delegates
     * to the Parcel constructor above.
     */
    public static final Creator<ConsumptionResultResponse> CREATOR = new Creator<ConsumptionResultResponse>() {
        @Override
        public ConsumptionResultResponse createFromParcel(Parcel in) {
            return new ConsumptionResultResponse(in);
        }

        @Override
        public ConsumptionResultResponse[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Creator contract asks.
            return new ConsumptionResultResponse[size];
        }
    };

    public String getPay_status() {
        return pay_status;
    }

    public String getNeed_password() {
        return need_password;
    }

    public String getPay_check_type() {
        return pay_check_type;
    }

    public String getQr_no() {
        return qr_no;
    }

    public String getVoucher_num() {
        return voucher_num;
    }

    public String getOrder_batch() {
        return order_batch;
    }

    public String getUp_reserved() {
        return up_reserved;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getMerchant_name() {
        return merchant_name;
    }
}
