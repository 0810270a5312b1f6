/*
 * Result of the older user refresh call. The top level holds the user, step data and account
 * figures. Fields without @SerializedName use their own names as JSON keys. The nested UserInfo
 * adds fields to JsUserInfo, and LoginResultInfo.UserInfo extends it, so a fingerprint login
 * yields the same user shape. Absent numbers read as 0 and absent strings as null.
 */
package com.torderix.metro.basebiz.api.entity;

import com.torderix.metro.sharedata.model.ChannelOpenStatus;
import com.torderix.rnbizbase.entity.JsUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 刷新用户信息结果（旧接口）
 */
public class RefreshUserResultInfo {

    @SerializedName("user")
    private UserInfo user;

    @SerializedName("step_info")
    private StepInfo step_info;

    @SerializedName("share_id")
    private String shareId;

    /**
     * An absent count reads as 0, the same as a real zero.
     */
    private int coupon_num;

    /**
     * Balances are kept as the raw strings the server sends; nothing here does arithmetic on them.
     */
    private String remain_card;

    private String remain_charge;

    /**
     * 支付方式：2 智能支付
     */
    private int pay_type;

    public UserInfo getUser() {
        return user;
    }

    public StepInfo getStep_info() {
        return step_info;
    }

    public String getShareId() {
        return shareId;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public String getRemain_card() {
        return remain_card;
    }

    public String getRemain_charge() {
        return remain_charge;
    }

    public int getPay_type() {
        return pay_type;
    }

    /**
     * The user: the server's snake_case fields as RN pages see them ({@link JsUserInfo}), and
     * the ones only the refresh gives.
     */
    public static class UserInfo extends JsUserInfo {
        private String union_id;
        private String city;
        private int face_risk_open;
        private int age;
        @SerializedName("first_register_time")
        private String firstRegisterTime;
        @SerializedName("is_hc_auth")
        private int isHcAuth;
        /**
         * isFamiliar is a string while isHcAuth is an int, so the two are compared differently.
         */
        @SerializedName("is_familiar")
        private String isFamiliar;
        private List<ChannelOpenStatus> business_open_list;
        /**
         * 是否是员工 0否1是
         */
        private int emp_status;

        public String getUnion_id() {
            return union_id;
        }

        public String getCity() {
            return city;
        }

        public int getFace_risk_open() {
            return face_risk_open;
        }

        public int getAge() {
            return age;
        }

        public String getFirstRegisterTime() {
            return firstRegisterTime;
        }

        public int getIsHcAuth() {
            return isHcAuth;
        }

        public String getIsFamiliar() {
            return isFamiliar;
        }

        public List<ChannelOpenStatus> getBusiness_open_list() {
            return business_open_list;
        }

        /**
         * True only for exactly 1; an absent value (0) or any other number, such as 2, gives
         * false.
         */
        public boolean isEmployeeUser() {
            return emp_status == 1;
        }
    }

    /**
     * Step figures are all strings, so callers must parse them before doing any arithmetic.
     */
    public static class StepInfo {
        private String subway_meter;
        private String sum_distance;
        private String step_number;
        private String sum_distance_history;

        public String getSubway_meter() {
            return subway_meter;
        }

        public String getSum_distance() {
            return sum_distance;
        }

        public String getStep_number() {
            return step_number;
        }

        public String getSum_distance_history() {
            return sum_distance_history;
        }
    }
}
