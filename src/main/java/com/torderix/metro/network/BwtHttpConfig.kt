/*
 * Holds the app credentials, endpoint, device and locale values and timeout settings for HTTP
 * calls, and fills in default timeouts when the object is built.
 */
package com.torderix.metro.network

import java.util.concurrent.TimeUnit

/**
 * Description：Http协议配置项
 */
data class BwtHttpConfig(
    var appId: String? = null,
    var appKey: String? = null,
    var appSecret: String? = null,
    var version: String? = null,
    var appVersion: String? = null,
    var appVersionCode: String? = null,
    var publicKey: String? = null,
    var baseUrl: String? = null,
    var isDebug: Boolean= false,
    var readTimeout: Long=0L,
    var readTimeUnit: TimeUnit?=null,
    var connectTimeout: Long=0L,
    var connectTimeUnit: TimeUnit?=null,
    var deviceId: String? = null,           // 设备ID
    var bundleId: String? = null,
    var language: String? = null,           // 语言
    var pubParam: String? = null,           // 公参字符串
    var userAgent: String? = null           // UA
){
    /**
     * Runs on every constructor call, including copy(); values assigned to the timeout vars
     * afterwards are not re-checked.
     */
    init {
        initEmptyInitialValues()
    }

    // 未设置或非正的超时时间回退为 30 秒
    private fun initEmptyInitialValues() {
        // The unit is replaced along with the value, so readTimeout = -5 with MILLISECONDS becomes
        // 30 SECONDS.
        if (readTimeout <= 0) {
            readTimeout = 30
            readTimeUnit = TimeUnit.SECONDS
        }
        if (connectTimeout <= 0) {
            connectTimeout = 30
            connectTimeUnit = TimeUnit.SECONDS
        }
    }
}
