package com.torderix.thirdlogin;

/**
 * Outcome of a third-party login started through BwtThirdLoginManager.
 */
public interface IOnThirdLoginResultListener {

    /**
     * @param code   the authorisation code the server exchanges (WeChat code, Alipay auth_code)
     * @param userId the third-party user id where the channel gives one, else ""
     */
    void onLoginSucc(String code, String userId);

    /**
     * @param code -1 failed, -2 app not installed, -3 cancelled or refused by the user
     * @param msg  text to show
     */
    void onLoginError(int code, String msg);
}
