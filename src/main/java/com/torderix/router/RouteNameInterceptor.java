package com.torderix.router;

/**
 * 路由名拦截器
 */
public interface RouteNameInterceptor {
    //The interceptor returns TRUE when an interception is triggered.
    boolean onIntercept(String routeName);
}
