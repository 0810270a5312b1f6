/*
 * Retrofit declarations for two WeChat OAuth GET calls. Every query parameter comes from the
 * caller's map, and each call returns an RxJava Observable of the parsed reply.
 */
package com.torderix.thirdlogin.api;

import com.torderix.thirdlogin.entity.WeChatTokenInfo;
import com.torderix.thirdlogin.entity.WeChatUserInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * WeChat OAuth endpoints: code → access token, token → user info.
 */
public interface ThirdLoginService {

    @GET("sns/oauth2/access_token")
    Observable<WeChatTokenInfo> getWeChatUserToken(@QueryMap Map<String, String> params);

    @GET("sns/userinfo")
    Observable<WeChatUserInfo> getWeChatUserInfo(@QueryMap Map<String, String> params);
}
