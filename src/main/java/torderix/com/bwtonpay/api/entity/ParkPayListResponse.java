/*
 * Payment methods for a parking fee: the channels, an open_add_bank value kept as int, and whether
 * SMS auth or card binding is needed, with the binding tip and alert texts. Field names are
 * snake_case to match the response keys. The channel list getter never returns null.
 */
package torderix.com.bwtonpay.api.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车缴费可用的支付方式
 */
public class ParkPayListResponse {
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    private int open_add_bank;
    /**
     * Starts as an empty list, so a response without this key still yields an iterable list.
     */
    private List<ParkPayListData> external_channel = new ArrayList<>();
    private boolean sms_auth;
    private boolean go_bind;
    private String go_bind_tip;
    private String go_bind_alert;

    public int getOpen_add_bank() {
        return open_add_bank;
    }

    public List<ParkPayListData> getExternal_channel() {
        // If the field has become null, a new empty list is stored and returned, so callers can
        // iterate without a null check and later calls get the same list.
        if (external_channel == null) {
            external_channel = new ArrayList<>();
        }
        return external_channel;
    }

    public boolean needSmsAuth() {
        return sms_auth;
    }

    public boolean isGo_bind() {
        return go_bind;
    }

    public String getGo_bind_tip() {
        return go_bind_tip;
    }

    public String getGo_bind_alert() {
        return go_bind_alert;
    }

    /**
     * One channel. can_pay is an int rather than a boolean, and external_id is a long, unlike
     * ExternalChannelInfo's String id. bank_card_no and mobile have getters only.
     */
    public static class ParkPayListData {
        private String name;
        private int can_pay;
        private long external_id;
        private int pay_channel;
        private String bank_card_no;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCan_pay() {
            return can_pay;
        }

        public void setCan_pay(int can_pay) {
            this.can_pay = can_pay;
        }

        public long getExternal_id() {
            return external_id;
        }

        public void setExternal_id(long external_id) {
            this.external_id = external_id;
        }

        public int getPay_channel() {
            return pay_channel;
        }

        public void setPay_channel(int pay_channel) {
            this.pay_channel = pay_channel;
        }

        public String getBank_card_no() {
            return bank_card_no;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
