/*
 * Gateway-side service interface: a generic post, the two authorization calls bound to
 * trip/user/v1/oauth paths, and a fetch of the bridge auth config.
 */
package com.torderix.jsbridge.network;

import com.torderix.jsbridge.authorization.data.AuthConfigBean;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RequestNetworkApiService extends JsBridgeService {

    /**
     * encoded = true leaves slashes in the path argument unescaped, so "a/b" becomes two URL
     * segments and the whole relative URL comes from the caller.
     */
    @POST("{path}")
    Observable<BaseResponse<Object>> post(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headerParams,
                                          @Body Map<String, Object> params);



    @Override
    @POST("trip/user/v1/oauth/protocol")
    Observable<BaseResponse<ProtocolData>> getProtocol(@HeaderMap Map<String, String> headerParams,
                                                       @Body Map<String, Object> params);

    @Override
    @POST("trip/user/v1/oauth/code")
    Observable<BaseResponse<AuthCodeData>> authCode(@HeaderMap Map<String, String> headerParams,
                                                    @Body Map<String, Object> body);

    /**
     * Posts to a fixed path; RequestNetWorkApi sends last_publish_time in the body.
     */
    @POST("bas/appmgt/v3/auth/get")
    Observable<BaseResponse<AuthConfigBean>> getBridgeAuthData(@HeaderMap Map<String, String> header, @Body Map<String, Object> body);


}
