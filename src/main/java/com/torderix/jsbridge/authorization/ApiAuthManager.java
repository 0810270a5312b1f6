/*
 * Process-wide holder of JS bridge authorization state, created lazily as a singleton. It owns the
 * active JsBridgeApiAuth strategy, the host whitelist and the per-domain AuthConfigItem map.
 * authorization delegates to the strategy, which is JsBridgeApiAuthImpl by default; its checks
 * read the whitelist and the config map back from this same instance. init runs initHandlerChain.
 */
package com.torderix.jsbridge.authorization;

import android.net.Uri;
import android.util.Log;

import com.torderix.jsbridge.authorization.data.AuthConfigItem;
import com.torderix.jsbridge.authorization.data.JsBridgeApiData;
import com.torderix.jsbridge.authorization.init.InitHandlerChain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiAuthManager implements JsBridgeApiAuth {
    private static final String TAG = "ApiAuthHelper";
    private JsBridgeApiAuth mJsBridgeApiAuth;
    private final List<String> mWhiteList = new ArrayList<>();
    /**
     * Stays null until setApiAuthMap is called; while it is null, AuthConfigCheck rejects every
     * call that reaches it.
     */
    private Map<String, AuthConfigItem> apiAuthMap;


    public final InitHandlerChain initHandlerChain = new InitHandlerChain();

    public static ApiAuthManager getInstance() {
        return ApiAuthHelperHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: the JVM initializes INSTANCE once, on the first getInstance call,
     * without explicit locking.
     */
    private static class ApiAuthHelperHolder {
        private static final ApiAuthManager INSTANCE = new ApiAuthManager();
    }

    /**
     * The whitelist stores hosts, not full URLs, because addApiWhite keeps only the host part of
     * each string.
     */
    private ApiAuthManager() {
        setApiAuthImpl(new JsBridgeApiAuthImpl());
        //构造方法中添加自定义白名单，
        addApiWhite("https://h5.partner.example","https://static.vendor.example","https://api.vendor.example");
    }

    /**
     * 初始化
     */
    public void init() {
        initHandlerChain.init();
    }

    /**
     * apiAuth 实现类
     */
    public void setApiAuthImpl(JsBridgeApiAuth apiAuth) {
        this.mJsBridgeApiAuth = apiAuth;
    }

    @Override
    public boolean authorization(JsBridgeApiData jsBridgeApiData) {
        // If setApiAuthImpl was given null, every call is allowed.
        if (mJsBridgeApiAuth != null) {
            return mJsBridgeApiAuth.authorization(jsBridgeApiData);
        }
        //不需要授权
        return true;
    }

    public Map<String, AuthConfigItem> getApiAuthMap() {
        return apiAuthMap;
    }

    public void setApiAuthMap(Map<String, AuthConfigItem> apiAuthMap) {
        this.apiAuthMap = apiAuthMap;
    }

    /**
     * 获取Jsbridge api的域名白名单
     */
    public final List<String> getWhiteList() {
        // Returns the live list, not a copy. Each AbsApiCheck copies its contents once into its
        // own domain list, so later additions are not seen by a check that has already built that
        // list.
        return mWhiteList;
    }

    /**
     * 供外部添加白名单
     * 可放在application 中添加
     */
    public void addApiWhite(String... urlStrings) {
        // Only the host is kept, so scheme, port and path are dropped; a string with no host makes
        // getHost return null, and that null is added as is.
        for (String urlString : urlStrings) {
            try {
                Uri uri = Uri.parse(urlString);
                String host = uri.getHost();
                mWhiteList.add(host);
            } catch (Exception e) {
                Log.e(TAG, "getDomain: ", e);
            }
        }
    }



}
