package com.torderix.metro.usermanager.entity;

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
     * The user as the legacy server sends it (snake_case names; real-name flags 1 = yes).
     */
    public static class MSXUserInfo {
        private String user_id;
        private String union_id;
        private String reg_date;
        private String mobile_phone;
        private int id_type;
        private String id_no;
        private int sex;
        private String birthday;
        private String user_name;
        private String user_image_path;
        private String profession;
        private int city_id;
        private String city;
        private String nickname;
        private String age;
        private int real_name_auth;
        private int real_name_chk;
        private int real_name_open;
        private int real_name_reg;
        private List<ChannelOpenStatus> business_open_list;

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

        public int getId_type() {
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

        public int getCity_id() {
            return city_id;
        }

        public String getCity() {
            return city;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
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

        public List<ChannelOpenStatus> getBusinessOpenList() {
            return business_open_list;
        }
    }
}
