/*
 * Shared login type codes; values 1 to 4 match BwtThirdLoginManager's constants, while 5 has no
 * case there and so needs a registered channel.
 */
package com.torderix.thirdlogin;

public interface ThirdLoginType {
    /**
     * 微信登录
     */
    int LOGIN_TYPE_WECHAT = 1;
    /**
     * 支付宝登录
     */
    int LOGIN_TYPE_ALIPAY = 2;

    /**
     * QQ登录
     */
    int LOGIN_TYPE_QQ = 3;

    /**
     * 微博登录
     */
    int LOGIN_TYPE_WEIBO = 4;
    /**
     * 建行登录
     */
    int LOGIN_TYPE_CCB = 5;
}
