package com.torderix.rnbizbase.network;

import android.text.TextUtils;

import com.torderix.metro.sharedata.model.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RN pages' requests with the app's own headers (strategy "MSXLocal"): a path is put on the
 * config's apiDomain (with its server module path when asked), a full URL is used as it is;
 * fields the page marks for encryption are AES-encrypted and the key travels in the headers.
 */
public class RNApi extends RNBaseApi {

    private static final String STRATEGY_KEY = "MSXLocal";

    private static RNNoneHeaderService getRNService() {
        return getService(STRATEGY_KEY, RNNoneHeaderService.class);
    }

    public static String appendUrl(String url, boolean appendServerPath) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else if (url.startsWith("/")) {
            url = url.substring(1);
        }
        return getServerDomain(appendServerPath) + url;
    }

    public static Observable<BaseResponse> reactRequest(String reqUrl, Map<String, Object> paramMap) {
        String aesKeyOrRandomField = generateEncryptParams(paramMap);
        String mapJsonStr = mapToJson(paramMap);
        Map<String, String> headers = getHeaderMap(aesKeyOrRandomField);
        return getRNService().reactRequest(reqUrl, headers, mapJsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
