/*
 * Builds POST requests through a service looked up by a strategy key, with headers taken from the
 * local header strategy plus extra entries. reactCustomHeaderRequest prepares encryption on the
 * parameter map, serializes the map, and merges three header sources. It returns an observable
 * that runs on the IO scheduler and delivers its results on the Android main thread.
 */
package com.torderix.rnbizbase.network;

import android.text.TextUtils;

import com.torderix.metro.network.strategy.impl.MSXLocalHeaderStrategy;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RNNoHeaderApi extends RNBaseApi {
    private static final String TAG = "RNNoHeaderApi";

    /**
     * Read on every request by getNoneHeaderService, so setStrategyKey affects all later requests
     * across the process.
     */
    private static String strategyKey = "NoHeader";
	
	public static void setStrategyKey(String strategyKey){
		RNNoHeaderApi.strategyKey = strategyKey;
	}

    private static RNNoneHeaderService getNoneHeaderService() {
        return getService(strategyKey, RNNoneHeaderService.class);
    }

    /**
     * Absolute http or https URLs are returned as given; otherwise one leading slash is stripped
     * and the base URL is prefixed, so "/a/b" becomes domain + "a/b", and null or empty input
     * yields the base URL alone.
     */
    private static String appendUrl(String url, boolean appendServerPath) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else if (url.startsWith("/")) {
            url = url.substring(1);
        }
        url = getServerDomain(appendServerPath) + url;
        return url;
    }

    public static Observable<BaseResponse> reactCustomHeaderRequest(String reqUrl, Map<String, Object> paramMap, Map<String, Object> headerMap) {
        // Must run before mapToJson because it rewrites paramMap: the listed fields are encrypted
        // and the control keys are removed.
        String aesKeyOrRandomField = generateEncryptParams(paramMap);
        String mapJsonStr = mapToJson(paramMap);
        Map<String, String> headers = new MSXLocalHeaderStrategy().getHeaderMap();
        Map<String, String> headerMap1 = getHeaderMap(aesKeyOrRandomField);
        // Later puts win: caller headers override the getHeaderMap entries, which in turn override
        // the strategy defaults.
        if (headerMap1 != null && !headerMap1.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap1.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
                headers.put(entry.getKey(), entry.getValue().toString());
            }
        }

        Observable<BaseResponse> observable = getNoneHeaderService().reactRequest(appendUrl(reqUrl, true), headers, mapJsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

}
