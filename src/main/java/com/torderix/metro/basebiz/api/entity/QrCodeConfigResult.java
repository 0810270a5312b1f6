/*
 * Public-field holder that Gson fills from a QR-code scene config response; the nested config_json
 * object lands in ConfigJsonBean, whose flags all stay strings.
 */
package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 二维码场景配置返回实体
 */

public class QrCodeConfigResult {

    public int id;
    public String app_id;
    public String type_code;
    public String type_name;

    @SerializedName("config_json")
    public ConfigJsonBean mConfigJsonBean;

    public static class ConfigJsonBean {
        public String timeout;
        public String airplane_allow; //1为飞行模式扣款 2为弱网扣款
        public String pre_netless_allow; //1为乘车前一分钟允许无网络扣款
        public String trip_netless_allow; //1为乘车中允许无网络扣款
    }
}
