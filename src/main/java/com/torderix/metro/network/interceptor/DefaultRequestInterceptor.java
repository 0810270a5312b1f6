/*
 * Prepares each outgoing request: it fails fast with NoNetworkException when the device reports no
 * connection, reads the request body as text, merges the header strategy's headers with the
 * signature strategy's per-request headers, and sends the rebuilt request on. A "headerAesKey"
 * header, if the caller set one, is handed to the signature strategy and then stripped, so it
 * never leaves the device. Transport failures further down the chain surface as ApiException with
 * a localized message.
 */
package com.torderix.metro.network.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torderix.R;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.network.exception.NoNetworkException;
import com.torderix.metro.network.strategy.HeaderStrategy;
import com.torderix.metro.network.strategy.SignatureStrategy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 请求拦截器
 */
public class DefaultRequestInterceptor implements Interceptor {

    /**
     * Either strategy may be null; a null strategy contributes no headers.
     */
    private final HeaderStrategy headerStrategy;
    private final SignatureStrategy signatureStrategy;

    public DefaultRequestInterceptor(HeaderStrategy headerStrategy, SignatureStrategy signatureStrategy){
        this.headerStrategy = headerStrategy;
        this.signatureStrategy = signatureStrategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // BwtHttpManager must already hold an application context; it serves both the connectivity
        // check and the localized error text.
        Context context = BwtHttpManager.getInstance().getApplicationContext();
        if (!isConnected(context)) {
            Request request = chain.request();
            if(request!=null){
                Logger.i("defaultRequestTag", "该接口request无网  requestStr="+request.toString());
            }
            throw new NoNetworkException(LocaleUtil.getLocaleString(context,R.string.net_no_network));
        }

        Request request = chain.request();

        // Null when the header is absent; the signature strategies treat null and empty alike and
        // then produce no "random" header.
        String reqAesKey = request.headers().get("headerAesKey");

        Request copyReq = request.newBuilder().build();

        Buffer buffer = new Buffer();
        String bodyStr ="";

        // A request without a body, such as a GET, is signed with an empty string as its message.
        if(copyReq.body()!=null) {
            copyReq.body().writeTo(buffer);
            bodyStr = buffer.readUtf8();
        }

        buffer.close();

        Map<String, String> headMap = new HashMap<>();
        if (headerStrategy != null) {
            // A strategy changes and hands out one map for every request: requests on OkHttp's
            // threads take and copy it one at a time.
            synchronized (headerStrategy) {
                if (headerStrategy.getHeaderMap() != null) {
                    headMap.putAll(headerStrategy.getHeaderMap());
                }
            }
        }
        Map<String, String> signHeadMap = null;
        if (signatureStrategy != null) {
            signHeadMap = signatureStrategy.generateSignature(request.headers(), bodyStr,reqAesKey);
        }

        // Signature headers go in after the strategy headers, so on a name clash such as "version"
        // (config value versus the signed "0200") the signature value wins.
        if (signHeadMap != null && !signHeadMap.isEmpty()) {
            //增加动态参数
            headMap.putAll(signHeadMap);
        }

        Request.Builder reqBuilder = request.newBuilder();

        // Removed before any headers are added, so the AES key itself is never sent.
        reqBuilder.removeHeader("headerAesKey");

        if (!headMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                // Entries whose value is null, for instance a config field that was never set, are
                // skipped instead of being sent.
                if(entry.getKey()!=null && entry.getValue()!=null){
                    // addHeader appends rather than replaces, so a header the caller already set
                    // under the same name is sent twice.
                    reqBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Request signedRequest = reqBuilder.build();
        try {
            return chain.proceed(signedRequest);
        } catch (ApiException e) {
            throw e;
        } catch (IOException e) {
            throw new ApiException(LocaleUtil.getLocaleString(context,R.string.net_network_error));
        }
    }

    /**
     * True only when the active network is connected, or when asking for it throws, in which case
     * the request is let through; with no ConnectivityManager or no active network it returns
     * false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()){
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
                return true;
            }
        }

        return false;
    }

}
