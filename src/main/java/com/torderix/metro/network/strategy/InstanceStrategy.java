/*
 * Builds a Retrofit instance from a strategy context, optionally with extra OkHttp interceptors
 * supplied by the caller.
 */
package com.torderix.metro.network.strategy;

import java.util.List;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

/**
 * Retrofit 实例构建策略接口
 */
public interface InstanceStrategy {

    Retrofit createRetrofit(HttpStrategyContext httpStrategyContext);

    Retrofit createRetrofit(HttpStrategyContext httpStrategyContext,List<Interceptor> interceptorList);

}
