/*
 * Reports whether the device is online by passing the application context to the request
 * interceptor's check.
 */
package com.torderix.metro.ridecode.core.util

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.network.interceptor.DefaultRequestInterceptor

object NetUtil {


    /**
     * 网络判断
     */
    fun isConnected(): Boolean {

        return DefaultRequestInterceptor.isConnected(BaseApplication.getINSTANCE().applicationContext)
    }

}
