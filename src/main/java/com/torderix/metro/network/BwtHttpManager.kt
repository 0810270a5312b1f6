/*
 * Builds and holds the process-wide HTTP setup: one BwtHttpConfig and one HttpStrategyContext per
 * string key, plus a cache of Retrofit service proxies. The two-argument init reads the device
 * token, version, locale, protocol-dependent public parameters and several domain/appId/public-key
 * triples from the app config map, then fills both maps under matching keys. createService looks
 * up a context by key, builds its Retrofit on first use and stores it on that context, and
 * getService adds a second cache keyed by strategy key and interface name. The strategy map starts
 * empty, so init(context, map) or addHttpStrategy must run before any service is requested; all
 * maps are plain HashMaps with no locking.
 */
package com.torderix.metro.network

import android.content.Context
import android.text.TextUtils
import com.torderix.keymodule.KeyManager
import com.torderix.metro.language.LocaleUtil
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.strategy.HttpStrategyContext
import com.torderix.metro.network.strategy.impl.BusinessHeaderStrategy
import com.torderix.metro.network.strategy.impl.BusinessSignatureStrategy
import com.torderix.metro.network.strategy.impl.DefaultHeaderStrategy
import com.torderix.metro.network.strategy.impl.DefaultInstanceStrategy
import com.torderix.metro.network.strategy.impl.DefaultSignatureStrategy
import com.torderix.metro.network.strategy.impl.FileUploadHeaderStrategy
import com.torderix.metro.network.strategy.impl.FileUploadSignatureStrategy
import com.torderix.metro.network.strategy.impl.GatewayHeaderStrategy
import com.torderix.metro.network.strategy.impl.GatewaySignatureStrategy
import com.torderix.metro.network.strategy.impl.LxBusinessHeaderStrategy
import com.torderix.metro.network.strategy.impl.LxSignatureStrategy
import com.torderix.metro.network.strategy.impl.MSX0200HeaderStrategy
import com.torderix.metro.network.strategy.impl.MSX0200SignatureStrategy
import com.torderix.metro.network.strategy.impl.MSXLocalHeaderStrategy
import com.torderix.metro.network.strategy.impl.MSXLocalSignatureStrategy
import com.torderix.metro.network.strategy.impl.MSXNoServerPathSignatureStrategy
import com.torderix.metro.network.strategy.impl.MSXNoServerPathlHeaderStrategy
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tools.CommonUtil
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath
import okhttp3.Interceptor
import retrofit2.Retrofit

/**
 * Private constructor: the only instance is the one made by SingletonHolder and reached through
 * getInstance.
 */
class BwtHttpManager private constructor() {
    /**
     * Holder idiom: the instance is created when getInstance first touches this object, and JVM
     * class initialization makes that creation happen once even under concurrent first calls.
     */
    private object SingletonHolder {
        val holder = BwtHttpManager()
    }

    companion object {
        @JvmStatic
        fun getInstance(): BwtHttpManager = SingletonHolder.holder
    }

    /**
     * Keyed by strategy key; each context also carries its own cached Retrofit, so replacing a
     * context here drops that cache.
     */
    private val httpStrategyContextMap = HashMap<String, HttpStrategyContext>()
    /**
     * Several keys point at the same BwtHttpConfig object (see the puts in init), so mutating one
     * entry's config changes the others too.
     */
    private val configMap = HashMap<String, BwtHttpConfig>()
    /**
     * Service proxies keyed "<strategyKey>-<interface name>"; entries are never removed.
     */
    private val serviceMap = HashMap<String, Any?>()

    private val sslConfigList = mutableListOf<SslCertificateConfig>()

    /**
     * Returns a copy, so callers cannot change the stored list and later addSslConfig calls do not
     * show up in a list obtained earlier.
     */
    val sslConfigs: List<SslCertificateConfig>
        get() = sslConfigList.toList()

    fun addSslConfig(config: SslCertificateConfig) {
        sslConfigList.add(config)
    }

    lateinit var applicationContext: Context
        private set

    /**
     * Sets only the context; the config and strategy maps stay empty, so createService fails for
     * every key until strategies are added another way.
     */
    fun init(context: Context) {
        this.applicationContext = context.applicationContext
    }

    /**
     * Builds one config per backend from appConfigMap and registers a matching strategy context
     * for each key; calling it again rebuilds every config and replaces every context, which also
     * drops their cached Retrofit instances.
     */
    fun init(context: Context, appConfigMap: Map<String, String>) {
        this.applicationContext = context.applicationContext


        // A missing token is only logged; init goes on and every config gets that null or empty
        // value as deviceId.
        val deviceToken: String? = SharePreference.getInstance().getDeviceToken()
        if (TextUtils.isEmpty(deviceToken)) {
            Logger.w(
                "w", BwtHttpManager::class.java.name, "init", "deviceToken生成失败"
            )
        }
        val versionName = CommonUtil.getVersion(applicationContext)
        // Concatenation with "" turns the numeric code into text, e.g. 42 becomes "42".
        val versionCode: String = "" + CommonUtil.getVersionCode(applicationContext)
        val userLocale = LocaleUtil.getUserLocale(applicationContext)
        // The lookup key is a path built from segments; an absent entry falls back to "" so the
        // package name is used below.
        val bundleId: String = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath("bundleId").toString()
        ) ?: ""
        val bWBundleId = if (TextUtils.isEmpty(bundleId)) {
            applicationContext.packageName
        } else bundleId

        var pubParam: String? = ""
        var userAgent: String?
        try {
            // Public parameters and user agent are read only once the protocol is agreed; before
            // that both stay empty.
            if (BwtAutoModuleRegister.getInstance().isAgreeProtocol()) {
                pubParam = CommonUtil.getPubParam(context)
                userAgent = CommonUtil.getUserAgent(context)
            } else {
                userAgent = ""
                pubParam = ""
            }

        } catch (e: Exception) {
            // If either call throws, userAgent is reset to empty but pubParam keeps whatever it
            // held, which is the fetched value when only getUserAgent failed.
            e.printStackTrace()
            userAgent = ""
        }
        //初始化网络环境配置

        val msxLocalApiDomain: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("apiDomain").toString()
        )
        // Domain and module path are separate keys; the domain alone is reused later for the
        // no-server-path config.
        val msxLocalBaseUrlPath: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath("apiServerModulePath").toString()
        )

        // Plain Kotlin concatenation of nullable strings: a missing entry becomes the text "null",
        // e.g. a null domain with path "/api" gives "null/api".
        val msxLocalBaseUrl: String = msxLocalApiDomain + msxLocalBaseUrlPath
        val msxLocalAppId: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("appId").toString()
        )
        val msxLocalRsaPublicKey: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("publicKey").toString()
        )
        // Parsed once here; later blocks reuse this object when their raw key text is equal.
        val msxLocalPublicKey = KeyManager.getPublicKey(msxLocalRsaPublicKey)

        // Shared by four keys (MSXLocal, NoHeader, Mock, MSXLocal_0200); unlike the other configs
        // it carries versionName as version rather than "0200".
        val noServerPathlHeaderConfig = BwtHttpConfig().apply {
            this.appId = msxLocalAppId
            // appKey and appSecret both receive the appId value, as in every config built here.
            this.appKey = msxLocalAppId

            this.appSecret = msxLocalAppId
            this.appVersion = versionName
            this.appVersionCode = versionCode
            this.publicKey = msxLocalPublicKey
            this.baseUrl = msxLocalBaseUrl
            this.isDebug = BwtAutoModuleRegister.debug
            this.deviceId = deviceToken
            this.bundleId = bWBundleId
            this.language = userLocale
            this.pubParam = pubParam
            this.userAgent = userAgent
            this.version = versionName
        }


        //网关
        val gatewayBaseUrl: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendApiDomain").toString()
        )
        val gatewayAppId: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendAppId").toString()
        )
        val gatewayRsaPublicKey: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendPublicKey").toString()
        )

        // Avoids parsing the same key text twice; TextUtils.equals also treats two nulls as equal,
        // so when both entries are absent the MSXLocal key object is reused.
        val gatewayPublicKey = if (TextUtils.equals(msxLocalRsaPublicKey, gatewayRsaPublicKey)) {
            msxLocalPublicKey
        } else {
            KeyManager.getPublicKey(gatewayRsaPublicKey)
        }
        val gatewayConfig = BwtHttpConfig().apply {
            this.appId = gatewayAppId
            this.appKey = gatewayAppId
            this.appVersion = versionName
            this.appVersionCode = versionCode
            this.appSecret = gatewayAppId
            this.publicKey = gatewayPublicKey
            this.baseUrl = gatewayBaseUrl
            this.isDebug = BwtAutoModuleRegister.debug
            this.deviceId = deviceToken
            this.bundleId = bWBundleId
            this.language = userLocale
            this.pubParam = pubParam
            this.userAgent = userAgent
            // Fixed protocol version "0200" is set on this and the gateway-local, upload, LX and
            // business configs.
            this.version = "0200"
        }

        //网关 - 本地
        val gatewayLocalBaseUrl: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendLocalApiDomain").toString()
        )
        val gatewayLocalAppId: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendLocalAppId").toString()
        )
        val gatewayLocalRsaPublicKey: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendLocalPublicKey").toString()
        )
        // Compared against the gateway key rather than the MSXLocal key; a null raw key is turned
        // into "" before parsing, unlike the other blocks which pass null through.
        val gatewayLocalPublicKey = if (TextUtils.equals(gatewayRsaPublicKey, gatewayLocalRsaPublicKey)) {
            gatewayPublicKey
        } else {
            KeyManager.getPublicKey(gatewayLocalRsaPublicKey ?: "")
        }
        val gatewayLocalConfig = BwtHttpConfig().apply {
            this.appId = gatewayLocalAppId
            this.appKey = gatewayLocalAppId
            this.appVersion = versionName
            this.appVersionCode = versionCode
            this.appSecret = gatewayLocalAppId
            this.publicKey = gatewayLocalPublicKey
            this.baseUrl = gatewayLocalBaseUrl
            this.isDebug = BwtAutoModuleRegister.debug
            this.deviceId = deviceToken
            this.bundleId = bWBundleId
            this.language = userLocale
            this.pubParam = pubParam
            this.userAgent = userAgent
            this.version = "0200"
        }

        //文件上传
        val fileUploadBaseUrl: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("fileUploadDomain").toString()
        )
        val fileUploadAppId: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("fileUploadAppId").toString()
        )
        val fileUploadRsaPublicKey: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("fileUploadPublicKey").toString()
        )
        // Also compared against the gateway key, so an upload key that equals only the MSXLocal
        // key is parsed again.
        val fileUploadPublicKey = if (TextUtils.equals(gatewayRsaPublicKey, fileUploadRsaPublicKey)) {
            gatewayPublicKey
        } else {
            KeyManager.getPublicKey(fileUploadRsaPublicKey)
        }
        val fileUploadConfig = BwtHttpConfig().apply {
            this.appId = fileUploadAppId
            this.appKey = fileUploadAppId
            this.appSecret = fileUploadAppId
            this.appVersion = versionName
            this.appVersionCode = versionCode
            this.publicKey = fileUploadPublicKey
            this.baseUrl = fileUploadBaseUrl
            this.isDebug = BwtAutoModuleRegister.debug
            this.deviceId = deviceToken
            this.bundleId = bWBundleId
            this.language = userLocale
            this.pubParam = pubParam
            this.userAgent = userAgent
            this.version = "0200"
        }

        //LX 业务
        val lxBaseUrl: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("lxApiDomain").toString()
        )
        val lxAppId: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("lxAppId").toString()
        )
        val lxRsaPublicKey: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("lxPublicKey").toString()
        )
        // The LX key is compared with the MSXLocal key and reuses that parsed object when the text
        // matches.
        val lxPublicKey = if (TextUtils.equals(msxLocalRsaPublicKey, lxRsaPublicKey)) {
            msxLocalPublicKey
        } else {
            KeyManager.getPublicKey(lxRsaPublicKey)
        }
        val lxBackPlayConfig = BwtHttpConfig().apply {
            this.appId = lxAppId
            this.appKey = lxAppId
            this.appSecret = lxAppId
            this.appVersion = versionName
            this.appVersionCode = versionCode
            this.publicKey = lxPublicKey
            this.baseUrl = lxBaseUrl
            this.isDebug = BwtAutoModuleRegister.debug
            this.deviceId = deviceToken
            this.bundleId = bWBundleId
            this.language = userLocale
            this.pubParam = pubParam
            this.userAgent = userAgent
            this.version = "0200"
        }

        //业务
        val busiBaseUrl: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("busiApiDomain").toString()
        )
        val busiAppId: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("busiAppId").toString()
        )
        val busiRsaPublicKey: String? = appConfigMap.get(
            BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("busiPublicKey").toString()
        )
        // Same reuse rule as LX: matched against the MSXLocal raw key.
        val busiPublicKey = if (TextUtils.equals(msxLocalRsaPublicKey, busiRsaPublicKey)) {
            msxLocalPublicKey
        } else {
            KeyManager.getPublicKey(busiRsaPublicKey)
        }
        val busiConfig = BwtHttpConfig().apply {
            this.appId = busiAppId
            this.appKey = busiAppId
            this.appSecret = busiAppId
            this.appVersion = versionName
            this.appVersionCode = versionCode
            this.publicKey = busiPublicKey
            this.baseUrl = busiBaseUrl
            this.isDebug = BwtAutoModuleRegister.debug
            this.deviceId = deviceToken
            this.bundleId = bWBundleId
            this.language = userLocale
            this.pubParam = pubParam
            this.userAgent = userAgent
            this.version = "0200"
        }

        //添加参数配置
        configMap.apply {
            // Config keys must equal the strategy keys registered below, since getHttpConfig is
            // looked up with a context's key and an unmatched key yields a bare default config.
            put("Gateway", gatewayConfig)
            put("GatewayLocal", gatewayLocalConfig)
            put("GatewayUpload", fileUploadConfig)
            put("MSXLocal", noServerPathlHeaderConfig)
            // Only the copy gets the bare domain as baseUrl, so the shared MSXLocal object keeps
            // domain plus module path.
            put(
                "MSXLocalNoServerPath",
                noServerPathlHeaderConfig.copy().also { it.baseUrl = msxLocalApiDomain }
            )
            // Same object as MSXLocal, not a copy: NoHeader, Mock and MSXLocal_0200 see any later
            // change to it.
            put("NoHeader", noServerPathlHeaderConfig)
            put("Mock", noServerPathlHeaderConfig)
            put("MSXLocal_0200", noServerPathlHeaderConfig)

            put("Business_LX", lxBackPlayConfig)
            put("Business", busiConfig)
        }

        //初始化策略
        httpStrategyContextMap.apply {
            // Each context gets its own strategy objects; every context here uses
            // DefaultInstanceStrategy to build Retrofit, differing only in header and signature
            // strategies.
            val gatewayStrategy: HttpStrategyContext =
                HttpStrategyContext("Gateway")
            gatewayStrategy.headerStrategy = GatewayHeaderStrategy()
            gatewayStrategy.signatureStrategy = GatewaySignatureStrategy()
            gatewayStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("Gateway", gatewayStrategy)

            val gatewayLocalStrategy: HttpStrategyContext =
                HttpStrategyContext("GatewayLocal")
            gatewayLocalStrategy.headerStrategy = GatewayHeaderStrategy()
            gatewayLocalStrategy.signatureStrategy = GatewaySignatureStrategy()
            gatewayLocalStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("GatewayLocal", gatewayLocalStrategy)

            val gatewayUploadStrategy: HttpStrategyContext =
                HttpStrategyContext("GatewayUpload")
            gatewayUploadStrategy.headerStrategy = FileUploadHeaderStrategy()
            gatewayUploadStrategy.signatureStrategy = FileUploadSignatureStrategy()
            gatewayUploadStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("GatewayUpload", gatewayUploadStrategy)

            val msxLocalStrategy: HttpStrategyContext =
                HttpStrategyContext("MSXLocal")
            msxLocalStrategy.headerStrategy = MSXLocalHeaderStrategy()
            msxLocalStrategy.signatureStrategy = MSXLocalSignatureStrategy()
            msxLocalStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("MSXLocal", msxLocalStrategy)

            // Plain headers combined with the MSXLocal signature.
            val noHeaderStrategy: HttpStrategyContext =
                HttpStrategyContext("NoHeader")
            noHeaderStrategy.headerStrategy = DefaultHeaderStrategy()
            noHeaderStrategy.signatureStrategy = MSXLocalSignatureStrategy()
            noHeaderStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("NoHeader", noHeaderStrategy)

            // Plain headers and plain signature, backed by the shared MSXLocal config.
            val mockStrategy: HttpStrategyContext =
                HttpStrategyContext("Mock")
            mockStrategy.headerStrategy = DefaultHeaderStrategy()
            mockStrategy.signatureStrategy = DefaultSignatureStrategy()
            mockStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("Mock", mockStrategy)

            val msxLocalStrategy0200: HttpStrategyContext =
                HttpStrategyContext("MSXLocal_0200")
            msxLocalStrategy0200.headerStrategy = MSX0200HeaderStrategy()
            msxLocalStrategy0200.signatureStrategy = MSX0200SignatureStrategy()
            msxLocalStrategy0200.instanceStrategy = DefaultInstanceStrategy()
            put("MSXLocal_0200", msxLocalStrategy0200)

            // Pairs with the copied config whose baseUrl has no module path.
            val msxLocalNoServerPathStrategy: HttpStrategyContext =
                HttpStrategyContext("MSXLocalNoServerPath")
            msxLocalNoServerPathStrategy.headerStrategy = MSXNoServerPathlHeaderStrategy()
            msxLocalNoServerPathStrategy.signatureStrategy = MSXNoServerPathSignatureStrategy()
            msxLocalNoServerPathStrategy.instanceStrategy = DefaultInstanceStrategy()
            put(
                "MSXLocalNoServerPath",
                msxLocalNoServerPathStrategy
            )

            val lxBusinessStrategy: HttpStrategyContext =
                HttpStrategyContext("Business_LX")
            lxBusinessStrategy.headerStrategy = LxBusinessHeaderStrategy()
            lxBusinessStrategy.signatureStrategy = LxSignatureStrategy()
            lxBusinessStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("Business_LX", lxBusinessStrategy)

            val businessStrategy: HttpStrategyContext =
                HttpStrategyContext("Business")
            businessStrategy.headerStrategy = BusinessHeaderStrategy()
            businessStrategy.signatureStrategy = BusinessSignatureStrategy()
            businessStrategy.instanceStrategy = DefaultInstanceStrategy()
            put("Business", businessStrategy)

        }
    }

    /**
     * Stored under the context's own strategyKey; an existing entry is replaced along with its
     * cached Retrofit, but proxies already in serviceMap for that key are still returned by
     * getService.
     */
    fun addHttpStrategy(httpStrategy: HttpStrategyContext) {
        httpStrategyContextMap[httpStrategy.strategyKey] = httpStrategy
    }

    /**
     * A null key yields null without touching the map.
     */
    fun getHttpStrategy(strategyKey: String?): HttpStrategyContext? =
        if (strategyKey == null) null else httpStrategyContextMap[strategyKey]

    fun addHttpConfig(strategyKey: String, httpConfig: BwtHttpConfig) {
        configMap[strategyKey] = httpConfig
    }

    /**
     * A null or unknown key gets a new default BwtHttpConfig on each call; it is not stored, so
     * changes to it are lost and setLanguage never reaches it.
     */
    fun getHttpConfig(strategyKey: String?): BwtHttpConfig? {
        var config = if (strategyKey != null && configMap.containsKey(strategyKey))
            configMap[strategyKey]
        else
            BwtHttpConfig()
        return config
    }


    /**
     * Walks every stored entry; shared objects are simply set more than once with the same value.
     * Configs added later via addHttpConfig are covered, default ones from getHttpConfig are not.
     */
    fun setLanguage(language: String?) {
        for (entry in configMap.entries) {
            entry.value.language = language
        }
    }

    /**
     * Shorthand for the overload with no extra interceptors.
     */
    fun <T> createService(strategyKey: String, serviceClass: Class<T>?): T =
        createService(strategyKey, serviceClass, null)

    fun <T> createService(
        strategyKey: String, serviceClass: Class<T>?,
        interceptors: List<Interceptor>?
    ): T {
        // Unknown keys fail fast with IllegalArgumentException naming the key.
        if (!httpStrategyContextMap.containsKey(strategyKey)) {
            throw IllegalArgumentException(
                String.format(
                    "无法找到 %1\$s 对应的网络策略！",
                    strategyKey
                )
            )
        }

        val strategyContext: HttpStrategyContext = httpStrategyContextMap.get(strategyKey)!!
        // The Retrofit instance is cached on the context, so interceptors only take effect on the
        // first call for a key; later calls with different interceptors reuse the first instance.
        var retrofit: Retrofit? = strategyContext.retrofitInstance
        if (retrofit == null) {
            retrofit = strategyContext.instanceStrategy.createRetrofit(
                strategyContext,
                interceptors
            )
            strategyContext.retrofitInstance = retrofit
        }

        // Retrofit.create builds a new proxy on every call; getService is the path that reuses
        // one.
        return retrofit!!.create(serviceClass)
    }

    /**
     * Shorthand for the overload with no extra interceptors.
     */
    fun <T> getService(strategyKey: String, serviceClass: Class<T>): T =
        getService(strategyKey, serviceClass, null)

    fun <T> getService(
        strategyKey: String, serviceClass: Class<T>,
        interceptors: List<Interceptor>?
    ): T {
        // Cache key joins strategy key and fully qualified interface name, e.g. "Gateway-"
        // followed by the interface's class name, so one interface gets a separate proxy per
        // strategy.
        val modelKey = strategyKey + "-" + serviceClass.name
        var service: Any? = null
        // A cache hit ignores the interceptors argument; the check and the put are not atomic, so
        // concurrent first calls may each create a proxy and the last put wins.
        if (serviceMap.containsKey(modelKey)) {
            service = serviceMap[modelKey]
        } else {
            service = createService(strategyKey, serviceClass, interceptors)
            serviceMap[modelKey] = service
        }
        // Unchecked cast; the stored value was built for serviceClass under this exact key, so it
        // matches T.
        return service as T
    }
}
