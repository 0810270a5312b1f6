/*
 * Checks each response before handing it back: a transport failure, a non-2xx code, an empty body,
 * a body whose errcode is "9999", and a failed signature check each become a different exception
 * with localized text. The body is read from a cloned buffer, so the returned response still
 * carries its full, unread body for the caller. Verification compares the response headers with
 * the request as this interceptor sees it, so for strategies that compare nonces the request must
 * already carry the nonce added by the signing step.
 */
package com.torderix.metro.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.R;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.network.exception.RequestFailException;
import com.torderix.metro.network.exception.ResponseEmptyException;
import com.torderix.metro.network.exception.ResponseFailException;
import com.torderix.metro.network.exception.SignInvalidException;
import com.torderix.metro.network.strategy.SignatureStrategy;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class DefaultResponseInterceptor implements Interceptor {

    /**
     * May be null, in which case any non-empty 2xx body is accepted without verification.
     */
    private final SignatureStrategy signatureStrategy;

    public DefaultResponseInterceptor(SignatureStrategy signatureStrategy){
        this.signatureStrategy = signatureStrategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = BwtHttpManager.getInstance().getApplicationContext();
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.i("defaultResponseTag", "该接口response为空  url=" + request.url());
            throw new ApiException(LocaleUtil.getLocaleString(context,R.string.net_no_network));
        }

        String requestUrl = "";
        try {
            requestUrl = response.request().url().toString();
        }catch (Exception e){
        }

        if (response.isSuccessful()) {
            BufferedSource source = response.body().source();
            // Asks Okio to buffer the whole body; cloning that buffer lets it be read here without
            // consuming the bytes the caller will read later.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer().clone();
            String bodyStr = buffer.readUtf8();
            if (!TextUtils.isEmpty(bodyStr)) {
                BaseResponse baseRsp;
                try {
                    // Only the errcode field of BaseResponse is looked at here; malformed JSON
                    // closes the response and fails as an IOException.
                    baseRsp = new Gson().fromJson(bodyStr,BaseResponse.class);
                } catch (JsonParseException e) {
                    response.close();
                    throw new IOException(e);
                }
                if(TextUtils.equals(baseRsp.getErrcode(),"9999")){
                    Logger.i("defaultResponseTag", "该接口response异常  code==9999");
                    throw new ResponseFailException(LocaleUtil.getLocaleString(context,R.string.net_network_error),"?");
                }
            }

            buffer.close();

            // An empty body reaches the else branch below even on a 2xx status, so a successful
            // response must always have content.
            if (!TextUtils.isEmpty(bodyStr)) {
                Logger.d("bodyStr:" + bodyStr);
                boolean verifyResult;
                if(signatureStrategy==null){
                     verifyResult = true;
                } else {
                    verifyResult = signatureStrategy.verifySignature(request.headers(), response.headers(), bodyStr);
                }

                if (!verifyResult) {
                    Logger.i("defaultResponseTag", "response fail: 本地验签失败");
                    throw new SignInvalidException(LocaleUtil.getLocaleString(context,R.string.net_signature_check_fail),"?");
                }else {
                    return response;
                }
            } else {
                Logger.i("ResponseExtendInterceptor", "bodyStr为空：");
                throw new ResponseEmptyException(LocaleUtil.getLocaleString(context,R.string.net_response_empty));
            }
        } else {
            // The HTTP status, e.g. 404, is kept on the exception as the string "404", and the
            // response is closed before throwing.
            String code = "" + response.code();
            Logger.i("defaultResponseTag", "该接口response异常  response="+response.toString());
            RequestFailException exception = new RequestFailException(LocaleUtil.getLocaleString(context,R.string.net_network_error),"?");
            exception.setCode(code);
            response.close();
            throw exception;
        }

    }


}
