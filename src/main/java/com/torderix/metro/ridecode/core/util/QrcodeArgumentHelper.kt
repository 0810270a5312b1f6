/*
 * Reads ride-code settings from the module registry's config map, using keys built by chaining
 * BwtConfigPath segments. The four roots are appInfo, ridecode, ridecode plus the build type, and
 * cgyx plus the build type, so some values differ between debug and release while others do not.
 * The map is fetched once and cached. When it is null, plain getters return null, but the appId,
 * apiKey, platPublicKey and publicKey getters throw a RuntimeException. getRideCodeServiceParams
 * is separate: it parses the serviceParams array straight from bwtconfig.json in assets on every
 * call.
 */
package com.torderix.metro.ridecode.core.util

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.ridecode.core._data.config.ServiceParams
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.util.ArrayList

object QrcodeArgumentHelper {

    /**
     * The lazy delegate caches the first result even when it is null, so a missing config is never
     * fetched again.
     */
    private val mLocalConfigMap: Map<String, String>? by lazy {
        BwtAutoModuleRegister.getInstance().config

    }

    /**
     * Each read builds a new BwtConfigPath, so every key built from this getter starts at the same
     * root.
     */
    private val appInfoPath: BwtConfigPath
        get() = BwtConfigPath().appPath("appInfo")
    private val rideCodePath: BwtConfigPath
        get() = BwtConfigPath().appPath("ridecode")
    private val rideCodePathWithType: BwtConfigPath
        get() {
            // The segment comes from getReleaseOrDebug, so debug and release builds read different
            // entries under ridecode.
            return rideCodePath.appPath(BwtAutoModuleRegister.getReleaseOrDebug())
        }
    private val rideCodeYiSdkPathWithType: BwtConfigPath
        get() {
            return BwtConfigPath().appPath("cgyx").appPath(BwtAutoModuleRegister.getReleaseOrDebug())
        }

    /**
     * 获取 bindId
     */
    val sdkCardId: String?
        get() {
            // Both card ids are looked up under the build-type path, while sdkCardName below uses
            // plain ridecode with no build-type segment.
            return mLocalConfigMap?.get(rideCodePathWithType.appPath("sdkCardId").toString())
        }

    /**
     * 获取 bus bindId
     */
    val busSdkCardId: String?
        get() {
            return mLocalConfigMap?.get(rideCodePathWithType.appPath("busSdkCardId").toString())
        }

    /**
     * 获取实体卡的 名称
     */
    val sdkCardName: String?
        get() = mLocalConfigMap?.get(rideCodePath.appPath("sdkCardName").toString())

    /**
     * sdkServer 后台请求地址
     * @param isYiSdk 是否易行主题
     */
    fun getSdkServer(isYiSdk: Boolean = false): String? {
        // isYiSdk picks the cgyx root instead of ridecode; both then append the build type and
        // "server". Unlike the key getters, a null map returns null here.
        return mLocalConfigMap?.get(
            (if (isYiSdk) rideCodeYiSdkPathWithType else rideCodePathWithType)
                .appPath("server").toString()
        )
    }

    /**
     * 获取 appid
     * @param isYiSdk 是否易行主题
     */
    fun getAppId(isYiSdk: Boolean = false): String? {
        val message = "请在bwtconfig.json中配置${if (isYiSdk) "易行" else "出行"}[appid]"
        // The exception is thrown only for a null map; if the map exists but lacks the key, null
        // is returned.
        if (mLocalConfigMap == null) {
            throw RuntimeException(message)
        }
        return mLocalConfigMap?.get(
            (if (isYiSdk) rideCodeYiSdkPathWithType else rideCodePathWithType)
                .appPath("appId").toString()
        )
    }

    /**
     * apiKey 私有加密key
     * @param isYiSdk 是否易行主题
     */
    fun getApiKey(isYiSdk: Boolean = false): String? {
        val message = "请在bwtconfig.json中配置${if (isYiSdk) "易行" else "出行"}[apiKey]"
        if (mLocalConfigMap == null) {
            throw RuntimeException(message)
        }
        return mLocalConfigMap?.get(
            (if (isYiSdk) rideCodeYiSdkPathWithType else rideCodePathWithType)
                .appPath("apiKey").toString()
        )
    }

    /**
     * platPublicKey
     * @param isYiSdk 是否易行主题
     */
    fun getPlatPublicKey(isYiSdk: Boolean = false): String? {
        val message = "请在bwtconfig.json中配置${if (isYiSdk) "易行" else "出行"}[platPublicKey]"
        if (mLocalConfigMap == null) {
            throw RuntimeException(message)
        }
        return mLocalConfigMap?.get(
            (if (isYiSdk) rideCodeYiSdkPathWithType else rideCodePathWithType)
                .appPath("platPublicKey").toString()
        )
    }

    /**
     * publicKey
     * @param isYiSdk 是否易行主题
     */
    fun getPublicKey(isYiSdk: Boolean = false): String? {
        // Uses the same null-map check as getPlatPublicKey but reads the publicKey entry.
        val message = "请在bwtconfig.json中配置${if (isYiSdk) "易行" else "出行"}[platPublicKey]"
        if (mLocalConfigMap == null) {
            throw RuntimeException(message)
        }
        return mLocalConfigMap?.get(
            (if (isYiSdk) rideCodeYiSdkPathWithType else rideCodePathWithType)
                .appPath("publicKey").toString()
        )
    }


    fun getMultiChannel():String? {
        // Builds the same key as appInfoPath plus multichannel, inline.
        return mLocalConfigMap?.get(
            (BwtConfigPath().appPath("appInfo")
                .appPath("multichannel").toString())
        )
    }
    /**
     * 城市编码
     */
    fun getServiceScope(): String? {
        // serviceScope and busServiceScope sit directly under ridecode, so both build types share
        // one value.
        return mLocalConfigMap?.get(
            (rideCodePath
                .appPath("serviceScope").toString())
        )
    }

    /**
     * 公交城市编码
     */
    fun getBusServiceScope(): String? {
        return mLocalConfigMap?.get(
            (rideCodePath
                .appPath("busServiceScope").toString())
        )
    }

    /**
     * 主 module 的地址
     */
    fun getApiServerModulePath(): String? {
        return mLocalConfigMap?.get(
            (appInfoPath
                .appPath("apiServerModulePath").toString())
        )
    }

    //ridecode下的serviceParams配置
    fun getRideCodeServiceParams(): MutableList<ServiceParams> {
        // A new list is built on every call; nothing is cached, so the asset is read again each
        // time.
        val serviceParams: MutableList<ServiceParams> = ArrayList()
        try {
            //获取assets资源管理器
            val assetManager = BaseApplication.getINSTANCE().assets
            //通过管理器打开文件并读取
            val inputStream = assetManager.open("bwtconfig.json")
            // The buffer is sized by available() and filled by a single read. Kotlin's
            // String(ByteArray) then decodes the bytes as UTF-8.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val content = String(buffer)
            val json: JsonElement = JsonParser().parse(content)
            val entries = json.asJsonObject.entrySet()
            for ((key, value) in entries) {
                // Only the top-level ridecode object and its serviceParams child are used; all
                // other keys are ignored.
                if (key == "ridecode") {

                    //解析出一级节点ridecode下的二级节点集合
                    val secEntries: Set<Map.Entry<String, JsonElement>> = value.asJsonObject.entrySet()
                    //遍历第二层
                    for ((s, jsonElement) in secEntries) {
                        if (s == "serviceParams") {
                            // asJsonArray throws if serviceParams is not an array, which ends
                            // parsing in the catch below.
                            val asJsonArray = jsonElement.asJsonArray
                            for (je in asJsonArray) {
                                // Each array element is mapped to a ServiceParams with a new Gson
                                // instance.
                                val tServiceParams =
                                    Gson().fromJson(je, ServiceParams::class.java)
                                serviceParams.add(tServiceParams)
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure, such as a missing asset, malformed JSON or a wrong node type, is
            // printed and swallowed. The caller then gets only what was added before it, e.g. two
            // items if the third element fails, or an empty list.
            e.printStackTrace()
        }
        return serviceParams
    }

}
