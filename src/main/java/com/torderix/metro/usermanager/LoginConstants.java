/*
 * Holds the shared-preferences file name and the key strings used by the login code; the fields
 * are public static and not final, so any code can reassign them.
 */
package com.torderix.metro.usermanager;

public class LoginConstants {
    // 登陆所用sp文件名
    public static String LOGIN_SP_FILE_NAME = "login_sp";
    // sp文件中当前手机号key
    public static String LOGIN_SP_CURR_MOBILE_KEY = "login_sp_curr_mobile_key";
    // sp文件中协议key
    public static String LOGIN_SP_AGREEMENT_KEY = "login_sp_agreement_key";
    public static String LOGIN_SP_AGREEMENT_KEY_NEW = "login_sp_agreement_key_new";
    // sp文件中是否已提醒协议key
    public static String LOGIN_SP_IS_PROTOCOL_REMINDED = "login_sp_is_protocol_reminded";

    // sp文件中注册协议key
    public static String LOGIN_SP_AGREEMENT_KEY_REGISTER = "login_sp_register_agreement";
}
