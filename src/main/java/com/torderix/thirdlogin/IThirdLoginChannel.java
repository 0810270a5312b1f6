package com.torderix.thirdlogin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Pluggable login for types other than WeChat and Alipay, registered through
 * BwtThirdLoginManager.registerThirdLoginChannel.
 */
public interface IThirdLoginChannel {
    /**
     * 第三方登录类型
     */
    int getType();

    /**
     * 调起第三方登录
     * @param context 上下文，一般为Activity
     * @param params 第三方登录所需参数
     * @param listener 第三方登录结果回调
     */
    void startLogin(Activity context, Bundle params, IOnThirdLoginResultListener listener);
}
