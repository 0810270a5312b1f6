/*
 * A React Native native module, named "BWTRNUserBizApi" to JS, that lets JS read and change login
 * state, the user profile, tokens and the fingerprint setting. Each @ReactMethod works on the
 * UserManager singleton for the React application context. Some also post a LogoutEvent or
 * UserInfoRefreshEvent on the EventBus. Results go back through the callback using applySuccess or
 * applyError from BwtRNBaseApi. getConstants exposes the login and real-name route URLs under
 * "routername".
 */
package com.torderix.rnbizbase.api;

import android.text.TextUtils;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.FingerPrintSpHelper;
import com.torderix.rnbizbase.utils.UserInfoTransformer;
import com.torderix.router.RouteConsts;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * RN层提供用户相关能力
 */
public class BwtRNUserBizApi extends BwtRNBaseApi {

    private static final String TAG = "BwtRNUserBizApi";

    // 路由名称常量的键
    private static final String CONSTANT_ROUTER_NAME = "routername";


    private static final String MODULE_NAME = "BWTRNUserBizApi";

    public BwtRNUserBizApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JS receives these as routername: { login, auth }.
     */
    @Override
    public Map<String, Object> getConstants() {

        final Map<String, String> authInfo = new HashMap<>();
        authInfo.put("login", RouteConsts.URL_LOGIN);
        authInfo.put("auth", RouteConsts.URL_REAL_NAME);

        final Map<String, Object> authInfoMap = new HashMap<>();
        authInfoMap.put(CONSTANT_ROUTER_NAME, authInfo);
        return authInfoMap;
    }


    /**
     * 退出登录
     */
    @ReactMethod
    public void logout(Callback callback) {

        // The logout steps run only for a logged-in user, but the callback reports success in
        // either case.
        if (UserManager.getInstance(getReactApplicationContext()).isLogin()) {
            UserManager.getInstance(getReactApplicationContext()).logout();
            CommBizManager.getInstance().logout();

            EventBus.getDefault().post(new LogoutEvent());
        }

        applySuccess(callback, "", "");

    }


    /**
     * 更新用户信息
     *
     * @param user jsonObject
     */
    @ReactMethod
    public void saveUser(String user, Callback callback) {

        UserManager userManager = UserManager.getInstance(getReactApplicationContext());

        // Starts from the current profile as a string map. Only keys already in that map are
        // overwritten, so unknown keys are dropped. Example: {"nickname":"A","foo":"x"} updates
        // nickname and ignores foo.
        final Map<String, String> userInfoMap = UserInfoTransformer.userInfoToMap(userManager.getUserInfo());

        Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        // mGson comes from the base class and parses the incoming JSON object into a
        // string-to-string map.
        Map<String, String> arrivalMap = mGson.fromJson(user, mapType);

        for (String key : arrivalMap.keySet()) {
            if (userInfoMap.containsKey(key)) {
                userInfoMap.put(key, arrivalMap.get(key));
            }
        }

        userManager.updateOrSaveUserInfo(UserInfoTransformer.mapToUserInfo(userInfoMap));

        // user_id and token are read from the raw incoming map, not the merged one. The login
        // status is set only when the JSON itself carries both values, non-empty.
        String user_id = arrivalMap.get("user_id");
        String token = arrivalMap.get("token");

        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(user_id)) {
            userManager.setTokenAndLoginStatus(token, true);
        }

        // The refresh event is posted after every save, whether or not login status changed.
        UserInfoRefreshEvent event = new UserInfoRefreshEvent();
        EventBus.getDefault().post(event);
        applySuccess(callback, "", "");
    }


    /**
     * 查询用户信息
     */
    @ReactMethod
    public void queryUser(Callback callback) {

        UserManager userManager = UserManager.getInstance(getReactApplicationContext());

        if (userManager.isLogin()) {
            BwtUserInfo userInfo = userManager.getUserInfo();

            applySuccess(callback, "", UserInfoTransformer.transform(userInfo));
        } else {
            // Not being logged in is still reported through applySuccess, with the message "用户未登陆"
            // and empty data, not as an error.
            applySuccess(callback, "用户未登陆", "");
        }
    }

    /**
     * 获取token信息
     */
    @ReactMethod
    public void getToken(Callback callback) {

        UserManager userManager = UserManager.getInstance(getReactApplicationContext());

        if (userManager.isLogin()) {

            Map<String, Object> tokenRet = new HashMap<>();

            String termToken = SharePreference.getInstance().getDeviceToken();

            String pushToken = SharePreference.getInstance().getPushToken();
            tokenRet.put("token", UserManager.getInstance(getReactApplicationContext()).getToken());
            tokenRet.put("termToken", termToken);
            tokenRet.put("pushToken", pushToken);
            // termType is always the string "0" in this reply.
            tokenRet.put("termType", "0");

            applySuccess(callback, "", tokenRet);
        } else {
            applySuccess(callback, "用户未登陆", "");
        }
    }

    /**
     * 清除用户信息
     */
    @ReactMethod
    public void clearUser(Callback callback) {
        // Overwrites the stored profile with an empty BwtUserInfo before logging out. Unlike
        // logout, this has no login check, no CommBizManager logout and no LogoutEvent.
        UserManager userManager = UserManager.getInstance(getReactApplicationContext());
        BwtUserInfo userInfo = new BwtUserInfo();
        userManager.updateOrSaveUserInfo(userInfo);

        userManager.logout();

        applySuccess(callback, "", "");
    }

    /**
     * 清除指纹ID
     */
    @ReactMethod
    public void clearFingerPrint(Callback callback) {
        try {
            // Disables fingerprint login and stores an empty ID. Any exception is passed to JS as
            // applyError with its message.
            FingerPrintSpHelper.saveFingerPrintEnabled(getReactApplicationContext(), "", false);

            applySuccess(callback, "", "");
        } catch (Exception e) {
            applyError(callback, e.getMessage());
        }
    }

    /**
     * 退出登录，
     * 清除指纹ID
     */
    @ReactMethod
    public void unregister(Callback callback) {
        try {
            // Like logout but without CommBizManager.logout, and it also clears the fingerprint
            // setting. An exception from any step goes to applyError.
            if (UserManager.getInstance(getReactApplicationContext()).isLogin()) {
                UserManager.getInstance(getReactApplicationContext()).logout();


                EventBus.getDefault().post(new LogoutEvent());
            }

            FingerPrintSpHelper.saveFingerPrintEnabled(getReactApplicationContext(), "", false);
            applySuccess(callback, "", "");
        } catch (Exception e) {
            applyError(callback, e.getMessage());
        }
    }


    @Override
    public String getName() {
        // The name that JS uses to look up this module.
        return MODULE_NAME;
    }


}
