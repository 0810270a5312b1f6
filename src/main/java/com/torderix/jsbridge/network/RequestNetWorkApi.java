/*
 * Static entry points for the bridge's network calls. Each method picks a service interface and
 * strategy key and gets a service through BaseApi.getService. It returns an Observable subscribed
 * on the io scheduler and observed on the Android main thread. Generic posts go to the gateway,
 * MSXLocal or any registered key, the authorization calls use a key fixed at class load, and the
 * auth config fetch always uses "Gateway".
 */
package com.torderix.jsbridge.network;

import android.text.TextUtils;
import android.util.Log;

import com.torderix.jsbridge.JSBridgeManager;
import com.torderix.jsbridge.authorization.data.AuthConfigBean;
import com.torderix.jsbridge.authorization.init.SPInitHandler;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.network.strategy.HttpStrategyContext;
import com.torderix.metro.network.strategy.impl.DefaultInstanceStrategy;
import com.torderix.metro.network.strategy.impl.GatewaySignatureStrategy;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RequestNetWorkApi extends BaseApi {


    /**
     * Key for a strategy that gatePost registers on first use instead of expecting it to exist
     * already.
     */
    private static final String KEY_STRATEGY_SUZHOU = "suzhou_http_strategy";

    /**
     * Evaluated once at class initialization, so JSBridgeManager must report the API mode before
     * this class is first touched; later changes are not seen.
     */
    private static final String AUTH_STRATEGY_KEY = JSBridgeManager.getInstance().isNewApi() ? "Gateway" : "MSXLocal";

    private static RequestNetworkApiService getGatewayService() {
        return getService("Gateway",RequestNetworkApiService.class);
    }

    private static RequestNetworkApiService getMsxService() {
        return getService("MSXLocal",RequestNetworkApiService.class);
    }

    private static RequestNetworkApiService getService(String strategyKey) {
        return getService(strategyKey,RequestNetworkApiService.class);
    }

    /**
     * The interface is chosen from AUTH_STRATEGY_KEY, not from the argument. With "Gateway" the
     * auth calls post to trip/user/v1/oauth paths, and otherwise to app/user/oauth paths.
     */
    private static JsBridgeService getAuthService(String strategyKey) {
        if (AUTH_STRATEGY_KEY.equals("Gateway")) {
            return getService(strategyKey, RequestNetworkApiService.class);
        }
        return getService(strategyKey, MsxRequestNetworkApiService.class);
    }



    public static Observable<BaseResponse<Object>> gateWayPost(String path, Map<String,String> header, Map<String, Object> params) {
        // Removes one leading slash so the path resolves against the base URL rather than the host
        // root; "/a/b" becomes "a/b", while "//a" becomes only "/a".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getGatewayService().post(path,header,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> gatePost(String strategyKey, String path, Map<String,String> header, Map<String, Object> params) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // An unregistered suzhou key is registered on the spot, but any other unknown key makes
        // the method return null instead of an Observable, so callers must check for null.
        if (BwtHttpManager.getInstance().getHttpStrategy(strategyKey) == null) {
            if (KEY_STRATEGY_SUZHOU.equals(strategyKey)) {
                addHttpStrategy();
            } else {
                Log.d("RequestNetWorkApi", "gatePost: getService = null " + " ,strategyKey =" + strategyKey);
                return null;
            }
        }
        RequestNetworkApiService service = getService(strategyKey);

        return service.post(path,header,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseResponse<Object>> msxPost(String path, Map<String,String> header, Map<String, Object> params) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getMsxService().post(path,header,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the suzhou strategy from the H5 gateway header, gateway signature and default
     * instance strategies. It registers the strategy together with the same config object read
     * from "Gateway", so suzhou requests share the gateway's settings.
     */
    private static void addHttpStrategy() {
        HeaderStrategy h5BusinessGatewayHeaderStrategy = new H5BusinessGatewayHeaderStrategy();
        GatewaySignatureStrategy gatewaySignatureStrategy = new GatewaySignatureStrategy();

        HttpStrategyContext httpStrategyContext = new HttpStrategyContext(KEY_STRATEGY_SUZHOU);
        httpStrategyContext.setHeaderStrategy(h5BusinessGatewayHeaderStrategy);
        httpStrategyContext.setSignatureStrategy(gatewaySignatureStrategy);
        httpStrategyContext.setInstanceStrategy(new DefaultInstanceStrategy());

        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");

        BwtHttpManager.getInstance().addHttpStrategy(httpStrategyContext);
        BwtHttpManager.getInstance().addHttpConfig(KEY_STRATEGY_SUZHOU,httpConfig);
    }

    /**
     * 获取协议信息
     */
    public static Observable<BaseResponse<ProtocolData>> getProtocol(
            String merchant_id) {

        // The merchant id is sent twice, as the merchantId header and as oauth_merchant_id in the
        // body, and fresh maps are built on every call.
        Map<String, String> headerMap = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("oauth_merchant_id", merchant_id);

        headerMap.put("merchantId", merchant_id);
        return getAuthService(AUTH_STRATEGY_KEY).getProtocol(
                headerMap,
                params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取授权码
     */
    public static Observable<BaseResponse<AuthCodeData>> authCode(String merchant_id) {
        Map<String, String> headerMap = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("oauth_merchant_id", merchant_id);

        headerMap.put("merchantId", merchant_id);
        return getAuthService(AUTH_STRATEGY_KEY).authCode(
                headerMap,
               params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the cached config's last_publish_time, or "0" when there is no cache or it has no
     * time, together with an empty header map.
     */
    public static Observable<BaseResponse<AuthConfigBean>> getBridgeAuthFormNet() {
        AuthConfigBean cache = SPInitHandler.getCache(BaseApplication.getINSTANCE());
        String lastPublishTime = "0";
        if (cache != null && !TextUtils.isEmpty(cache.getLast_publish_time())) {
            lastPublishTime = cache.getLast_publish_time();
        }
        HashMap<String, String> header = new HashMap<>();
        Map<String,Object> params = new HashMap<>();
        params.put("last_publish_time",lastPublishTime);
        return getService("Gateway").getBridgeAuthData(
                header,
                params
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
