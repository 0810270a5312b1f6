/*
 * Declares the two authorization calls, protocol lookup and auth code, each taking a header map
 * and a body map; it binds no paths, so subinterfaces attach each call to a URL.
 */
package com.torderix.jsbridge.network;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;

public interface JsBridgeService {

    Observable<BaseResponse<ProtocolData>> getProtocol(@HeaderMap Map<String, String> headerParams,
                                                       @Body Map<String, Object> params);

    Observable<BaseResponse<AuthCodeData>> authCode(@HeaderMap Map<String, String> headerParams,
                                                    @Body Map<String, Object> body);
}
