/*
 * Calls the WeChat open API over HTTP through one lazily built Retrofit service. One call
 * exchanges an authorization code for a token, and the other fetches user info with that token and
 * an openid. Each returns an Observable that runs the request on the IO scheduler and delivers
 * results on the Android main thread. setContext must run before the first request, because the
 * Gson converter is built from the stored context.
 */
package com.torderix.thirdlogin.api;

import android.content.Context;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.network.converter.GsonConverterFactory;
import com.torderix.thirdlogin.entity.WeChatTokenInfo;
import com.torderix.thirdlogin.entity.WeChatUserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ThirdLoginApi extends BaseApi{

    private static ThirdLoginService sThirdLoginService;
    private static Context sApplicationContext;

    public static void setContext(Context context){
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for the life of the process.
        sApplicationContext = context.getApplicationContext();
    }

    private static ThirdLoginService getService(){
        // Built on first use with 20-second connect, read and write timeouts, then reused for
        // every later call.
        if (sThirdLoginService == null) {
            //创建OKHttpClient对象
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

            //创建Retrofit
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.weixin.qq.com/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(sApplicationContext))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sThirdLoginService = retrofit.create(ThirdLoginService.class);
        }
        return sThirdLoginService;
    }

    /**
     *  获取微信授权token
     * @param appId 应用唯一标识
     * @param secret 应用密钥AppSecret
     * @param code 授权获取的code参数
     * @return 微信授权token
     */
    public static Observable<WeChatTokenInfo> getWeChatUserToken(String appId, String secret, String code){
        // Query parameters for the code exchange: grant_type is fixed to authorization_code, and
        // code is the value onWeChatResponse passes to onLoginSucc.
        Map<String,String> map = new HashMap<>();
        map.put("appid",appId);
        map.put("secret",secret);
        map.put("code",code);
        map.put("grant_type","authorization_code");
        return getService().getWeChatUserToken(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *  获取微信授权用户信息
     * @param accessToken 通过授权获取到的接口调用凭证
     * @param openId 通过授权获取到唯一标识
     * @return 微信授权用户信息
     */
    public static Observable<WeChatUserInfo> getWeChatUserInfo(String accessToken, String openId){
        // access_token and openid are expected to come from an earlier getWeChatUserToken result.
        Map<String,String> map = new HashMap<>();
        map.put("access_token",accessToken);
        map.put("openid",openId);
        return getService().getWeChatUserInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
