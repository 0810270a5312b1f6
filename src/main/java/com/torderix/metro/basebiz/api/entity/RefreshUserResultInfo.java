package com.torderix.metro.basebiz.api.entity;

import com.torderix.metro.sharedata.model.ChannelOpenStatus;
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

    private int coupon_num;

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

    public static class UserInfo {
        private String user_id;
        private String union_id;
        private String reg_date;
        private String mobile_phone;
        private String id_type;
        private String id_no;
        private int sex;
        private String birthday;
        private String user_name;
        private String user_image_path;
        private String profession;
        private String city_id;
        private String city;
        private String nickname;
        private int real_name_auth;
        private int real_name_chk;
        private int real_name_open;
        private int real_name_reg;
        private int face_risk_open;
        private int age;
        @SerializedName("first_register_time")
        private String firstRegisterTime;
        @SerializedName("is_hc_auth")
        private int isHcAuth;
        @SerializedName("is_familiar")
        private String isFamiliar;
        private List<ChannelOpenStatus> business_open_list;
        /**
         * 是否是员工 0否1是
         */
        private int emp_status;

        public String getUser_id() {
            return user_id;
        }

        public String getUnion_id() {
            return union_id;
        }

        public String getReg_date() {
            return reg_date;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getId_type() {
            return id_type;
        }

        public String getId_no() {
            return id_no;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_image_path() {
            return user_image_path;
        }

        public String getProfession() {
            return profession;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity() {
            return city;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReal_name_auth() {
            return real_name_auth;
        }

        public int getReal_name_chk() {
            return real_name_chk;
        }

        public int getReal_name_open() {
            return real_name_open;
        }

        public int getReal_name_reg() {
            return real_name_reg;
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

        public boolean isEmployeeUser() {
            return emp_status == 1;
        }
    }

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
