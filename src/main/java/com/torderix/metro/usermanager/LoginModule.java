/*
 * Sets up the login module from app config and then reacts to login success. init registers for
 * events, installs a router interceptor that turns fingerprint login on or off from the first
 * matching login route, and reads the config for auth providers, priority one-tap mobile login and
 * its secret, and the carbon flag, writing them into AuthLoginManager and LoginManager. Each key
 * is read by its plain name first and, only when that is empty, under the appInfo path. After a
 * login succeeds, a REQUEST carbon state triggers an authorize call that switches the state to
 * SHOW on success. init must run before any login event, because the handler uses the stored
 * context.
 */
package com.torderix.metro.usermanager;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.BwtFingerPrintManager;
import com.torderix.metro.usermanager.api.bas.UserApi;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.router.RouteConsts;
import com.torderix.router.RouteInitInterceptor;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteClassInfo;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * init本模块
 */
public class LoginModule {
    /**
     * Set by init and read on a background thread by onEventLoginSucc to look up the current
     * user's mobile.
     */
    private Context mContext;
    private final static String LOGIN_TAG = "login";
    private final static String TAG_KEY = "showfingerprint";
    private final static String KEY_ENABLE = TAG_KEY + "=1";

    /**
     * EventBus throws if the same instance is registered twice, so init must be called only once
     * per LoginModule.
     */
    public void init(Context context) {
        EventBus.getDefault().register(this);
        mContext = context;

        Router.setInitInterceptor(new RouteInitInterceptor() {
            @Override
            public void onIntercept(Map<String, List<RouteClassInfo>> routes, Map<String, String> nodata) {
                if (null == routes || !routes.containsKey(LOGIN_TAG) || null == routes.get(LOGIN_TAG))
                    return;
                // 只看第一个指纹登录路由
                for (RouteClassInfo item : routes.get(LOGIN_TAG)) {
                    // Only the first fingerprint-login route counts, and the loop returns after it
                    // even when neither marker is present. For example, "...showfingerprint=1"
                    // enables, "...showfingerprint=0" disables, a URL with no marker changes
                    // nothing, and "showfingerprint=10" also enables because it contains "=1".
                    if (null != item.url && item.url.startsWith(RouteConsts.URL_LOGIN_BY_FINGERPRINT)) {
                        if (item.url.contains(KEY_ENABLE)) {
                            // Uses the context parameter captured from init, not mContext.
                            BwtFingerPrintManager.getInstence(context).enableFingerPrint(true);
                        } else if (item.url.contains(TAG_KEY)) {
                            BwtFingerPrintManager.getInstence(context).enableFingerPrint(false);
                        }
                        return;
                    }
                }
            }
        });

        // The plain key is read first, and the appInfo/authlogin path is tried only when it is
        // empty. A config value that is not a String throws ClassCastException here.
        String authLogins = BwtAutoModuleRegister.getInstance().getConfig().get("authlogin");

        if (TextUtils.isEmpty(authLogins)) {
            String autoPath = new BwtConfigPath().appPath("appInfo").appPath("authlogin").toString();
            authLogins = BwtAutoModuleRegister.getInstance().getConfig().get(autoPath);
        }

        // Matching is on lowercase substrings, so a value such as "WeiXin,QQ" turns on both WeChat
        // and QQ. Every match also turns on auth login in general. Providers not named are never
        // turned off here.
        if (!TextUtils.isEmpty(authLogins)) {
            authLogins = authLogins.toLowerCase();
            if (authLogins.contains("weixin")) {
                AuthLoginManager.setOpenAuthLogin(true);
                AuthLoginManager.setOpenAuthWEIXIN(true);
            }
            if (authLogins.contains("alipay")) {
                AuthLoginManager.setOpenAuthLogin(true);

                AuthLoginManager.setOpenAuthALIPAY(true);
            }
            if (authLogins.contains("qq")) {
                AuthLoginManager.setOpenAuthLogin(true);

                AuthLoginManager.setOpenAuthQQ(true);
            }
            if (authLogins.contains("weibo")) {
                AuthLoginManager.setOpenAuthLogin(true);

                AuthLoginManager.setOpenAuthWEIBO(true);
            }

            if (authLogins.contains("mobile")) {
                AuthLoginManager.setOpenAuthLogin(true);

                AuthLoginManager.setOpenAuthMobile(true);
            }

            if (authLogins.contains("ccb")) {
                AuthLoginManager.setOpenAuthLogin(true);

                AuthLoginManager.setOpenAuthCcb(true);
            }

        }

        // 判断是否配置了优先一键登陆
        String priorityAuthMobile = BwtAutoModuleRegister.getInstance().getConfig().get("priorityAuthMobile");
        // The appInfo/priorityAuthMobile path is tried only when the plain key is empty; either
        // way only the exact string "true" counts.
        if (TextUtils.isEmpty(priorityAuthMobile)) {
            String priorityPath = new BwtConfigPath().appPath("appInfo").appPath("priorityAuthMobile").toString();
            priorityAuthMobile = BwtAutoModuleRegister.getInstance().getConfig().get(priorityPath);
        }
        // Only the exact lowercase "true" enables it; "True", "1" or a missing value set it to
        // false.
        if ("true".equals(priorityAuthMobile)) {
            AuthLoginManager.setPriorityAuthMobile(true);
        } else {
            AuthLoginManager.setPriorityAuthMobile(false);
        }

        // The secret is required whenever either mobile option ended up enabled, including when
        // mobile was turned on by the authlogin string above.
        if (AuthLoginManager.isOpenAuthMobile() || AuthLoginManager.isPriorityAuthMobile()) {
            // 判断是否配置了该值
            String mobile_auth_secret = BwtAutoModuleRegister.getInstance().getConfig().get("mobile_auth_secret");
            if (TextUtils.isEmpty(mobile_auth_secret)) {
                String secretPath = new BwtConfigPath().appPath("appInfo").appPath("mobile_auth_secret").toString();
                mobile_auth_secret = BwtAutoModuleRegister.getInstance().getConfig().get(secretPath);
            }

            if (TextUtils.isEmpty(mobile_auth_secret)) {
                // Aborts init here, so the carbon step below never runs when the secret is
                // missing.
                throw new RuntimeException("一键登录必须配置appinfo/mobile_auth_secret");
            }
            AuthLoginManager.setAuthSecret(mobile_auth_secret);

        }

        //判断是否配置了carbon字段，默认是隐藏
        if (LoginManager.getInstance().isOpenCarbon() == LoginManager.CARBON_NONE) {
            String carbon = BwtAutoModuleRegister.getInstance().getConfig().get("carbon");
            if (TextUtils.isEmpty(carbon)) {
                String carconPath = new BwtConfigPath().appPath("appInfo").appPath("carbon").toString();
                carbon = BwtAutoModuleRegister.getInstance().getConfig().get(carconPath);
            }

            // Again only the exact "true" selects SHOW; any other value leaves the state at NONE.
            if ("true".equals(carbon)) {
                LoginManager.getInstance().setOpenCarbon(LoginManager.CARBON_SHOW);
            } else {
                LoginManager.getInstance().setOpenCarbon(LoginManager.CARBON_NONE);
            }
        }

    }

    /**
     * The ASYNC thread mode runs this on a background thread, so the network call does not block
     * the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventLoginSucc(LoginSuccEvent event) {
        // 登录成功，根据是否需要打运营商接口
        if (LoginManager.getInstance().isOpenCarbon() == LoginManager.CARBON_REQUEST) {
            TraceManager.getInstance().onEvent("c_click_member_regist_carbon");
            UserApi.carbonAuthorize(UserManager.getInstance(mContext).getUserInfo().getMobile())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            // Moving the state off REQUEST means later login successes skip the
                            // authorize call.
                            LoginManager.getInstance().setOpenCarbon(LoginManager.CARBON_SHOW);// 请求成功之后，将标记置位展示
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are ignored and the state stays REQUEST, so the next login
                        // success tries the authorize call again.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // 调用失败时不处理
                        }
                    });
        }
    }
}
