package com.torderix.metro.usermanager.entity;

import com.torderix.metro.basebiz.api.entity.RefreshUserResultInfo;
import com.torderix.metro.sharedata.model.ChannelOpenStatus;

import java.util.List;

/**
 * Result of the legacy login calls: token, user, identity-check flag and the account summary.
 */
public class LoginResultInfo {

    private String token;
    private MSXUserInfo user;
    private boolean check_status;
    private String share_id;
    private int coupon_num;
    private int remain_card;
    private int remain_charge;
    private int pay_type;

    public String getToken() {
        return token;
    }

    public MSXUserInfo getUser() {
        return user;
    }

    public boolean isCheck_status() {
        return check_status;
    }

    public String getShareId() {
        return share_id;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public int getRemain_card() {
        return remain_card;
    }

    public int getRemain_charge() {
        return remain_charge;
    }

    public int getPay_type() {
        return pay_type;
    }

    /**
     * The user as the legacy server sends it (snake_case names; real-name flags 1 = yes): the
     * refreshed user's fields ({@link RefreshUserResultInfo.UserInfo}).
     */
    public static class MSXUserInfo extends RefreshUserResultInfo.UserInfo {

        public List<ChannelOpenStatus> getBusinessOpenList() {
            return getBusiness_open_list();
        }
    }
}
