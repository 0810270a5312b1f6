/*
 * Fetches the ride-code configuration from the global-config API and keeps the matching entry in
 * memory. It persists that entry's JSON and refresh time in KvTool and copies three allow flags
 * into a SharedPreferences file. uploadConfig runs the request on an IO coroutine; for each
 * matching entry it calls saveConfig, then saveConfigTime, then the success callback. getConfig
 * and getConfigTime read back what those steps stored.
 */
package com.torderix.metro.basebiz.business

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.api.bas.RideCodeBizApi
import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult
import com.torderix.metro.network.coroutines.sync
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 隧道码/乘车码 配置保存
 *
 * @property mQrCodeConfigResult QrCodeConfigResult?
 * @property mConfigJsonBean ConfigJsonBean?
 */
object QrCodeConfigHelper {

    /**
     * 隧道码/乘车码配置参数
     */
    private const val METRO_QRCODE_CONFIG = "metro_qrcode_config"

    private const val TAG = "QrCodeConfigHelper"
    private const val SP_FILE_NAME_RIDECODE = "ride_code_file2"
    private const val SP_KEY_ALLOW_OFFLINE = "SP_KEY_ALLOW_OFFLINE"
    private const val SP_KEY_ALLOW_ALLOW_SKIP_PRE = "SP_KEY_ALLOW_ALLOW_SKIP_PRE"
    private const val SP_KEY_ALLOW_ALLOW_SKIP_TRIP = "SP_KEY_ALLOW_ALLOW_SKIP_TRIP"

    private const val KEY_DATA = "QrCodeConfigHelper_KEY_DATA"
    private const val KEY_TIME = "QrCodeConfigHelper_KEY_TIME"

    private var mQrCodeConfigResult: QrCodeConfigResult? = null
    var mConfigJsonBean: QrCodeConfigResult.ConfigJsonBean? = null

    private const val TRUE = "1"

    /**
     * 获取隧道码乘车码配置
     *
     * @return QrCodeConfigResult?
     */
    fun getConfig(): QrCodeConfigResult? {
        // Memory comes first, then the stored JSON; an empty store yields a blank
        // QrCodeConfigResult rather than null. The parsed copy is not kept in memory, so it is
        // parsed again on each call until saveConfig runs.
        if (mQrCodeConfigResult != null) return mQrCodeConfigResult
        val json: String? = KvTool.obtain().get(KEY_DATA, "")
        if (json.isNullOrEmpty()) {
            return QrCodeConfigResult()
        }
        return Gson().fromJson(json, QrCodeConfigResult::class.java)
    }

    // 保存隧道码乘车码配置
    private fun saveConfig(data: QrCodeConfigResult) {
        mQrCodeConfigResult = data
        // Each flag is written only when the server value is non-empty, and is true only for
        // exactly "1": "0" stores false, while an empty or null value leaves the previously saved
        // flag unchanged.
        data.mConfigJsonBean?.airplane_allow
            ?.let { if (it.isNotEmpty()) save(SP_KEY_ALLOW_OFFLINE, TRUE == it) }
        data.mConfigJsonBean?.pre_netless_allow
            ?.let { if (it.isNotEmpty()) save(SP_KEY_ALLOW_ALLOW_SKIP_PRE, TRUE == it) }
        data.mConfigJsonBean?.trip_netless_allow
            ?.let { if (it.isNotEmpty()) save(SP_KEY_ALLOW_ALLOW_SKIP_TRIP, TRUE == it) }
        KvTool.obtain().put(KEY_DATA, Gson().toJson(data))
    }

    private fun <T> save(key: String, value: T) {
        SPUtil.put(
            BaseApplication.getINSTANCE(), SP_FILE_NAME_RIDECODE, key, value
        )
    }

    // 保存隧道码乘车码配置刷新时间
    private fun saveConfigTime() {
        KvTool.obtain().put(KEY_TIME, System.currentTimeMillis())
    }

    /**
     * 获取隧道码乘车码配置刷新时间
     *
     * @return String
     */
    fun getConfigTime(): String {
        // Epoch milliseconds of the last successful save, or "0" if nothing was ever saved.
        val get: Long = KvTool.obtain().get(KEY_TIME, 0L)
        return get.toString()
    }

    /**
     * 上传获取配置数据
     *
     * @param callback QrCodeConfigCallBack?
     */
    fun uploadConfig(callback: QrCodeConfigCallBack?) {
        // Both callbacks run on an IO dispatcher thread, not the main thread.
        MainScope().launch(Dispatchers.IO) {

            val resource = RideCodeBizApi.globalConfig(METRO_QRCODE_CONFIG).sync()

            resource.data?.let {
                if (it.isSuccessfull()) {
                    val result: List<QrCodeConfigResult>? = it.result
                    if (result != null) {
                        for (config in result) {
                            // Only entries whose type_code equals the requested config code are
                            // saved; several matches would each be saved and reported in order.
                            if (METRO_QRCODE_CONFIG == config.type_code) {
                                saveConfig(config)
                                saveConfigTime()
                                callback?.successCallback(config)
                            }
                        }
                    }
                    // A successful response returns here even when the list is null or no entry
                    // matched, so neither callback is invoked then; only a missing body or an
                    // unsuccessful response reaches failCallback.
                    return@launch
                }
            }
            callback?.failCallback(resource.errorCode, resource.message)
        }
    }

    /**
     * 获取数据回调
     */
    interface QrCodeConfigCallBack {
        fun failCallback(errorCode: String?, msg: String?)
        fun successCallback(mQrCodeConfigResult: QrCodeConfigResult)
    }
}
