/*
 * Describes one card offered for paying with the code, and can be passed between components as a
 * Parcelable. It holds six strings and five flags. The Parcel form writes the first five strings,
 * then the flags as single bytes, then qr_valid_time, and the Parcel constructor reads them back
 * in the same order. The getters and setters are plain, but the flag getters are named unevenly:
 * isCard_default sits beside getThird_account, getIs_opened, getNew_version_opened and getEnable.
 */
package com.torderix.qrcodepay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 付款码可用的支付方式（卡）
 */
public class QueryPayStyleResponse implements Parcelable {
    private String card_id;
    private String card_name;
    private String card_type;
    private String logo;
    private String remark;
    private boolean card_default;
    private boolean third_account;
    private boolean is_opened;
    private boolean new_version_opened;
    private boolean enable;
    private String qr_valid_time;

    public QueryPayStyleResponse() {
    }

    /**
     * The read order mirrors writeToParcel; moving any write without the matching read shifts
     * every later value.
     */
    protected QueryPayStyleResponse(Parcel in) {
        card_id = in.readString();
        card_name = in.readString();
        card_type = in.readString();
        logo = in.readString();
        remark = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0, so true goes out as 1
        // and comes back as true.
        card_default = in.readByte() != 0;
        third_account = in.readByte() != 0;
        is_opened = in.readByte() != 0;
        new_version_opened = in.readByte() != 0;
        enable = in.readByte() != 0;
        // qr_valid_time comes last on both sides, after the five flag bytes.
        qr_valid_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_id);
        dest.writeString(card_name);
        dest.writeString(card_type);
        dest.writeString(logo);
        dest.writeString(remark);
        dest.writeByte((byte) (card_default ? 1 : 0));
        dest.writeByte((byte) (third_account ? 1 : 0));
        dest.writeByte((byte) (is_opened ? 1 : 0));
        dest.writeByte((byte) (new_version_opened ? 1 : 0));
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(qr_valid_time);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and bytes, with no file descriptors.
        return 0;
    }

    /**
     * Rebuilds the object through the Parcel constructor when Android unparcels it.
     */
    public static final Creator<QueryPayStyleResponse> CREATOR = new Creator<QueryPayStyleResponse>() {
        @Override
        public QueryPayStyleResponse createFromParcel(Parcel in) {
            return new QueryPayStyleResponse(in);
        }

        @Override
        public QueryPayStyleResponse[] newArray(int size) {
            return new QueryPayStyleResponse[size];
        }
    };

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Boolean fields default to false, so a card built with the no-argument constructor is not
     * default, not opened and not enabled until set.
     */
    public boolean isCard_default() {
        return card_default;
    }

    public void setCard_default(boolean card_default) {
        this.card_default = card_default;
    }

    public boolean getThird_account() {
        return third_account;
    }

    public void setThird_account(boolean third_account) {
        this.third_account = third_account;
    }

    public boolean getIs_opened() {
        return is_opened;
    }

    public void setIs_opened(boolean is_opened) {
        this.is_opened = is_opened;
    }

    public boolean getNew_version_opened() {
        return new_version_opened;
    }

    public void setNew_version_opened(boolean new_version_opened) {
        this.new_version_opened = new_version_opened;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getQr_valid_time() {
        return qr_valid_time;
    }

    public void setQr_valid_time(String qr_valid_time) {
        this.qr_valid_time = qr_valid_time;
    }

}
