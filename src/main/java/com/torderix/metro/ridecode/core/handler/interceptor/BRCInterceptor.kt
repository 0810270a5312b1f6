/*
 * Contract for one no-argument Boolean check that implementers supply.
 */
package com.torderix.metro.ridecode.core.handler.interceptor

interface BRCInterceptor {

    /***
     * 刷码流程中的拦截器
     */
    fun intercept() : Boolean
}
