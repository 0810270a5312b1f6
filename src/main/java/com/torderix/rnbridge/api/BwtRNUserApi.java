/*
 * Exposes user-session operations to React Native JavaScript: logging out, clearing the saved
 * fingerprint setting, merging and saving user info, and reading user info or tokens. Every method
 * works through the shared UserManager instance for the React application context. Changes to
 * login state are announced on the default EventBus with LogoutEvent or UserInfoRefreshEvent. Each
 * result goes back through the JavaScript Callback via the base class's applySuccess or
 * applyError. Queries made while logged out still go through applySuccess, carrying a message and
 * empty data.
 */
package com.torderix.rnbridge.api;

import android.text.TextUtils;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.FingerPrintSpHelper;
import com.torderix.rnbase.utils.LoggerUtil;
import com.torderix.rnbizbase.utils.UserInfoTransformer;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BwtRNUserApi extends BwtRNBaseApi {
    private static final String TAG = "BwtRNDeviceApi";

    private static final String MODULE_NAME = "BWTRNUserApi";

    public BwtRNUserApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, so JavaScript reaches these methods
        // through it.
        return MODULE_NAME;
    }

    /**
     * 退出登录
     *
     * @param callback
     */
    @ReactMethod
    public void logout(Callback callback) {
        LoggerUtil.logParams(null);
        // The logout and LogoutEvent happen only for a logged-in user, but the callback gets
        // success either way, so a repeated call is reported the same as the first.
        if (UserManager.getInstance(getReactApplicationContext()).isLogin()) {
            UserManager.getInstance(getReactApplicationContext()).logout();
            //发送退出通知
            EventBus.getDefault().post(new LogoutEvent());
        }
        applySuccess(callback, "", "");
    }


    /**
     * 清空指纹数据
     *
     * @param callback
     */
    @ReactMethod
    public void clearFingerPrint(Callback callback) {
        try {
            FingerPrintSpHelper.saveFingerPrintEnabled(getReactApplicationContext(), "", false);
            applySuccess(callback, "", "");
        } catch (Exception e) {
            applyError(callback, e.getMessage());
        }
    }

    /**
     * Runs the logout steps of logout() and then the fingerprint clearing of clearFingerPrint() in
     * one try block; an exception from either step is passed to applyError with its message, and
     * the success callback is then skipped.
     */
    @ReactMethod
    public void unregister(Callback callback) {
        try {
            if (UserManager.getInstance(getReactApplicationContext()).isLogin()) {
                UserManager.getInstance(getReactApplicationContext()).logout();
                //发送退出通知
                EventBus.getDefault().post(new LogoutEvent());
            }
            //清空保存得指纹信息
            FingerPrintSpHelper.saveFingerPrintEnabled(getReactApplicationContext(), "", false);

            applySuccess(callback, "", "");
        } catch (Exception e) {
            applyError(callback, e.getMessage());
        }
    }


    /**
     * 保存用户信息
     *
     * @param json
     * @param callback
     */
    @ReactMethod
    public void saveUser(String json, Callback callback) {
        // json 中含有 token，不写入日志
        LoggerUtil.logParams(null);
        //保存用户数据
        UserManager userManager = UserManager.getInstance(getReactApplicationContext());
        // Starts from the current user info as a map so that fields absent from the JSON keep
        // their stored values.
        Map userInfoMap = UserInfoTransformer.userInfoToMap(userManager.getUserInfo());
        // 把json转成map
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map map = null;
        try {
            map = mGson.fromJson(json, type);
        } catch (Exception e) {
            map = null;
        }
        // Malformed JSON is caught above, and Gson also yields null for empty or null JSON input,
        // so both cases end here with an error and nothing saved.
        if (map == null) {
            applyError(callback, "json解析失败");
            return;
        }
        // 把json中的数据更新到用户信息map中
        Set<String> keys = map.keySet();
        for (String key : keys) {
            // Only keys the stored user info already has are copied; for example, from
            // {"a":"1","b":"2"} where only a is a known key, a is updated and b is dropped.
            if (userInfoMap.containsKey(key))
                userInfoMap.put(key, map.get(key));
        }
        // 转成userInfo，这样保证userInfo中的字段跟map一致
        userManager.updateOrSaveUserInfo(UserInfoTransformer.mapToUserInfo(userInfoMap));


        // These are read from the parsed JSON, not the merged map, and the login status is set
        // only when both are non-empty; otherwise the info is saved but the login state is left as
        // it was.
        String userId = (String) map.get("user_id");
        String token = (String) map.get("token");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            userManager.setTokenAndLoginStatus(token, true);
        }
        //发送用户信息刷新通知
        EventBus.getDefault().post(new UserInfoRefreshEvent());
        applySuccess(callback, "", "");
    }


    /**
     * 查询用户信息
     *
     * @param callback
     */
    @ReactMethod
    public void queryUser(Callback callback) {
        LoggerUtil.logParams(null);
        //查询用户数据
        UserManager userManager = UserManager.getInstance(getReactApplicationContext());
        // A logged-out user still gets applySuccess, with a message and empty data, rather than
        // applyError.
        if (userManager.isLogin()) {
            applySuccess(callback, "", UserInfoTransformer.transform(userManager.getUserInfo()));
        } else {
            applySuccess(callback, "用户未登陆", "");
        }
    }

    /**
     * 查询token 以及三码
     *
     * @param callback
     */
    @ReactMethod
    public void getToken(Callback callback) {
        LoggerUtil.logParams(null);
        if (UserManager.getInstance(getReactApplicationContext()).isLogin()) {
            Map<String, String> map = new HashMap<>();
            String deviceToken = SharePreference.getInstance().getDeviceToken();
            String pushToken = SharePreference.getInstance().getPushToken();
            map.put("token", UserManager.getInstance(getReactApplicationContext()).getToken());
            map.put("termToken", deviceToken);
            map.put("pushToken", pushToken);
            // termType is always sent as the constant "0"; the device and push tokens come from
            // SharePreference and are not checked for emptiness.
            map.put("termType", "0");
            applySuccess(callback, "", map);
        } else {
            applySuccess(callback, "用户未登陆", "");
        }

    }

    /**
     * 清空用户信息
     *
     * @param callback
     */
    @ReactMethod
    public void clearUser(Callback callback) {
        LoggerUtil.logParams(null);
        //将用户信息清空
        UserManager userManager = UserManager.getInstance(getReactApplicationContext());
        // Overwrites the stored info with an empty BwtUserInfo before logging out, without
        // checking login state and without posting LogoutEvent, unlike logout().
        userManager.updateOrSaveUserInfo(new BwtUserInfo());
        userManager.logout();
        applySuccess(callback, "", "");
    }
}
