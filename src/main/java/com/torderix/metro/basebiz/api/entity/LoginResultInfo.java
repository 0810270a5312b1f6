package com.torderix.metro.basebiz.api.entity;

import com.torderix.metro.sharedata.model.ChannelOpenStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 登录结果（指纹登录）
 */
public class LoginResultInfo {

    @SerializedName("token")
    private String token;

    @SerializedName("user")
    private UserInfo user;

    public String getToken() {
        return token;
    }

    public UserInfo getUser() {
        return user;
    }

    public static class UserInfo {
        private String user_id;
        private String union_id;
        private String mobile_phone;
        private String nickname;
        private String user_image_path;
        private int real_name_auth;
        private List<ChannelOpenStatus> business_open_list;

        public String getUser_id() {
            return user_id;
        }

        public String getUnion_id() {
            return union_id;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_image_path() {
            return user_image_path;
        }

        public int getReal_name_auth() {
            return real_name_auth;
        }

        public List<ChannelOpenStatus> getBusiness_open_list() {
            return business_open_list;
        }
    }
}
