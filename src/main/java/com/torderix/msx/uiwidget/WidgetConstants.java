/*
 * Holds page route names, module codes, image host URLs and a storage folder name as mutable
 * public static fields. They are shared across the process without synchronization, and other code
 * can change them either directly or through the setters. getMsxOssImgUrl is the one accessor with
 * logic. It looks up the upload domain in the module config under appInfo, the current
 * release-or-debug name and uploadDomain. When a domain is found it caches it into MSX_OSS_IMG_URL
 * and returns it; otherwise it falls back to the last cached value.
 */
package com.torderix.msx.uiwidget;

import android.text.TextUtils;

import com.torderix.metro.logger.Logger;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

public class WidgetConstants {


    //个人中心
    public static String URL_USER_CENTER = "BWTUserCenterPage";

    //设置页面
    public static String URL_SETTING = "BWTSettingPage";

    //登录
    public static String URL_LOGIN = "BWTLoginPage";

    //绑定手机号
    public static String URL_BIND_PHONE = "BWTBindPhonePage";

    //消息列表
    public static String URL_MESSAGE_TYPE = "BWTMessageTypePage";

    //公告消息列表页面
    public static String URL_ANNOUNCEMENT_MESSAGE_LIST_PAGE = "BWTMessageListPageGongGao";


    // 模块代码
    public static String MODULE_CODE_COUPON = "36010002";
    /**
     * Module codes are kept as strings, so any leading zeros or the exact format of the value
     * survive unchanged.
     */
    public static String MODULE_CODE_YINPIAO = "36010001";


    public static String getModuleCodeCoupon() {
        return MODULE_CODE_COUPON;
    }

    public static void setModuleCodeCoupon(String moduleCodeCoupon) {
        MODULE_CODE_COUPON = moduleCodeCoupon;
    }

    public static String getModuleCodeYinpiao() {
        return MODULE_CODE_YINPIAO;
    }

    public static void setModuleCodeYinpiao(String moduleCodeYinpiao) {
        MODULE_CODE_YINPIAO = moduleCodeYinpiao;
    }

    public static String OSS_IMG_URL = "https://app-images.example/";

    public static String MSX_OSS_IMG_URL = "https://client-images.example/";


    /**
     * The config is read again on every call rather than once, so a domain added to the config
     * later is picked up by the next call.
     */
    public static String getMsxOssImgUrl() {

        // The value is read as a String; any other config value type throws ClassCastException.
        String domain = BwtAutoModuleRegister.getInstance().getConfig()
                .get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                        .appPath("uploadDomain").toString()); //上传域名从配置文件中解析出来的

        // When the domain is missing or empty, this logs an error and returns the previous value:
        // either the built-in default or a domain cached by an earlier successful call.
        if (TextUtils.isEmpty(domain)) {
            Logger.e("WidgetConstants", "uploadDomain未配置，请检查配置文件");
            return MSX_OSS_IMG_URL;
        } else {
            // Once cached, this domain is still returned by later calls even if the config entry
            // disappears.
            MSX_OSS_IMG_URL = domain;
            return domain;
        }
    }
    public static String getOssImgUrl() {
        return OSS_IMG_URL;
    }

    public static void setOssImgUrl(String ossImgUrl) {
        OSS_IMG_URL = ossImgUrl;
    }

    // 默认存储目录名
    public static String DEFAULT_STORAGE_PATH_NAME = "torderix";

    public static String getDefaultStoragePathName() {
        return DEFAULT_STORAGE_PATH_NAME;
    }

    public static void setDefaultStoragePathName(String defaultStoragePathName) {
        DEFAULT_STORAGE_PATH_NAME = defaultStoragePathName;
    }

    public static String getUrlLogin() {
        return URL_LOGIN;
    }

    public static void setUrlLogin(String urlLogin) {
        URL_LOGIN = urlLogin;
    }

    public static String getUrlUserCenter() {
        return URL_USER_CENTER;
    }

    public static void setUrlUserCenter(String urlUserCenter) {
        URL_USER_CENTER = urlUserCenter;
    }

    public static String getUrlSetting() {
        return URL_SETTING;
    }

    public static void setUrlSetting(String urlSetting) {
        URL_SETTING = urlSetting;
    }

    /**
     * msx首页TabBar 右上角按钮 消息Key
     */
    public static final String MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE = "MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE";
}
