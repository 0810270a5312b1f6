// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityLib: set-up, register, login and the user's info. The stand-in keeps the
// user in memory (no metro server): init needs appId, appKey, cityCode and channelUserId; register
// creates the user; login needs a registered user; the other calls need a logged-in user.
package org.gioneco.zyhmetrosdk.lib;

import android.text.TextUtils;

import org.gioneco.zyhmetrosdk.bean.MetroSDKConfig;
import org.gioneco.zyhmetrosdk.bean.Response;
import org.gioneco.zyhmetrosdk.bean.UserInfo;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityListener;

import java.util.HashMap;
import java.util.Map;

public class ConnectivityLib {
    public static final int CODE_PARAM = 1001;
    public static final int CODE_NOT_INIT = 1002;
    public static final int CODE_NOT_REGISTER = 1003;
    public static final int CODE_NOT_LOGIN = 1004;

    private static final ConnectivityLib INSTANCE = new ConnectivityLib();
    /** registered users by channelUserId */
    private final Map<String, UserInfo> users = new HashMap<>();
    private MetroSDKConfig config;
    private boolean debug;
    private UserInfo loginUser;

    public static ConnectivityLib getInstance() {
        return INSTANCE;
    }

    public void init(MetroSDKConfig config, boolean debug, ConnectivityListener<Response> listener) {
        if (config == null || TextUtils.isEmpty(config.getAppId()) || TextUtils.isEmpty(config.getAppKey())
                || TextUtils.isEmpty(config.getCityCode()) || TextUtils.isEmpty(config.getChannelUserId())) {
            finish(listener, CODE_PARAM, "参数错误", null);
            return;
        }
        this.config = config;
        this.debug = debug;
        this.loginUser = null;
        finish(listener, 0, null, new Response(0, "初始化成功"));
    }

    public void register(ConnectivityListener<Response> listener) {
        if (config == null) {
            finish(listener, CODE_NOT_INIT, "SDK未初始化", null);
            return;
        }
        if (!users.containsKey(config.getChannelUserId())) {
            users.put(config.getChannelUserId(),
                    new UserInfo(config.getChannelUserId(), config.getMobile(), config.getCertName()));
        }
        finish(listener, 0, null, new Response(0, "注册成功"));
    }

    public void login(ConnectivityListener<Response> listener) {
        if (config == null) {
            finish(listener, CODE_NOT_INIT, "SDK未初始化", null);
            return;
        }
        UserInfo user = users.get(config.getChannelUserId());
        if (user == null) {
            finish(listener, CODE_NOT_REGISTER, "用户未注册", null);
            return;
        }
        loginUser = user;
        finish(listener, 0, null, new Response(0, "登录成功"));
    }

    public void getUserInfo(ConnectivityListener<UserInfo> listener) {
        if (loginUser == null) {
            finish(listener, CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        finish(listener, 0, null, loginUser);
    }

    MetroSDKConfig config() {
        return config;
    }

    UserInfo loginUser() {
        return loginUser;
    }

    /** Answers once: onSuccess(result) for code 0, else onFailure; then onCompleted. */
    static <T> void finish(ConnectivityListener<T> listener, int code, String msg, T result) {
        if (listener == null) {
            return;
        }
        if (code == 0) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(code, msg);
        }
        listener.onCompleted();
    }
}
