/*
 * Binds the authorization calls to the app/user/oauth paths. RequestNetWorkApi uses this interface
 * whenever its auth strategy key is not "Gateway", so both methods post their header and body maps
 * there.
 */
package com.torderix.jsbridge.network;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MsxRequestNetworkApiService extends JsBridgeService {


    @Override
    @POST("app/user/oauth/protocol")
    Observable<BaseResponse<ProtocolData>> getProtocol(@HeaderMap Map<String, String> headerParams,
                                                       @Body Map<String, Object> params);

    @Override
    @POST("app/user/oauth/getAuthCode")
    Observable<BaseResponse<AuthCodeData>> authCode(@HeaderMap Map<String, String> headerParams,
                                                    @Body Map<String, Object> body);



}
