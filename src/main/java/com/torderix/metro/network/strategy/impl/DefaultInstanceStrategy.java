/*
 * Builds a Retrofit instance for the config named by the context's strategy key, wiring that
 * context's header and signature strategies into the default request and response interceptors.
 * Caller interceptors come first in the list, then request signing, logging and response checking,
 * and RetrofitFactory receives the list in that order together with the manager's SSL configs.
 */
package com.torderix.metro.network.strategy.impl;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.RetrofitFactory;
import com.torderix.metro.network.interceptor.DefaultRequestInterceptor;
import com.torderix.metro.network.interceptor.DefaultResponseInterceptor;
import com.torderix.metro.network.interceptor.HttpLoggingInterceptor;
import com.torderix.metro.network.strategy.HttpStrategyContext;
import com.torderix.metro.network.strategy.InstanceStrategy;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

/**
 * 默认 Retrofit实例构建策略
 */
public class DefaultInstanceStrategy implements InstanceStrategy {

    @Override
    public Retrofit createRetrofit(HttpStrategyContext httpStrategyContext) {
        // Same as passing no extra interceptors.
        return createRetrofit(httpStrategyContext,null);
    }

    @Override
    public Retrofit createRetrofit(HttpStrategyContext httpStrategyContext,List<Interceptor> interceptorList) {
        //请求和响应的拦截器
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig(httpStrategyContext.getStrategyKey());
        List<Interceptor> fullInterceptors = new ArrayList<>();
        if(interceptorList!=null){
            fullInterceptors.addAll(interceptorList);
        }
        fullInterceptors.add(new DefaultRequestInterceptor(httpStrategyContext.getHeaderStrategy(), httpStrategyContext.getSignatureStrategy()));
        // Bodies are logged only when the config is in debug mode; otherwise logging is off. It
        // sits after request signing in the list and before the response check.
        fullInterceptors.add(new HttpLoggingInterceptor().setLevel(httpConfig.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));
        // Takes the same signature strategy as the request interceptor, so a request is verified
        // by the strategy that signed it.
        fullInterceptors.add(new DefaultResponseInterceptor(httpStrategyContext.getSignatureStrategy()));
        return RetrofitFactory.createCustomRetrofit(httpConfig, BwtHttpManager.getInstance().getSslConfigs(),fullInterceptors);
    }
}
