/*
 * RideCodeApi registers a network strategy named SWITCH_DOMAIN_STRATEGY by copying the HTTP config
 * and the header, signature and instance strategies of another registered strategy, then obtains a
 * RideCodeService through it. initService must run first: until then mService is null and every
 * request lambda yields null. When domain switching is enabled, the service also gets a
 * SwitchDomainsInterceptor, and DomainPool's default domain is derived from the copied base URL.
 * Each request method returns a suspend lambda that calls the service only when invoked.
 */
package com.torderix.metro.ridecode.core.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.network.BwtHttpConfig
import com.torderix.metro.network.BwtHttpManager
import com.torderix.metro.network.strategy.HttpStrategyContext
import com.torderix.metro.ridecode.core._data.entity.request.EasyTripRegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.RegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.SdkAuthRequest
import com.torderix.metro.ridecode.core._data.entity.request.ValidateRequest
import com.torderix.metro.ridecode.core._data.entity.result.HealthUrl
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.Sign
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.core.business.domain.DomainPool
import com.torderix.metro.ridecode.core.business.domain.interceptor.SwitchDomainsInterceptor
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.util.QrcodeArgumentHelper
import com.torderix.metro.sharedata.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

object RideCodeApi : BaseApi() {

    private const val SWITCH_DOMAIN_STRATEGY = "SWITCH_DOMAIN_STRATEGY"
    /**
     * Name of the strategy whose config and strategies are copied; set by initService, falling
     * back to "MSXLocal" when null.
     */
    private var mDependedStrategy: String? = null
    private const val mStrategy = SWITCH_DOMAIN_STRATEGY
    private var mService: RideCodeService? = null

    fun initService(strategy: String?, clazz: Class<out RideCodeService>) {
        // Must be set before initHttpStrategy, because both helpers dereference it with !!.
        mDependedStrategy = strategy ?: "MSXLocal"
        initHttpStrategy()
        // The strategy is registered above before getService looks it up by mStrategy.
        mService = getService(mStrategy, clazz, if (ConfigHelper.isDomainStrategyEnable()) listOf(SwitchDomainsInterceptor()) else null)
    }

    /**
     * 初始化网络策略
     */
    private fun initHttpStrategy() {
        addHttpStrategyConfig()
        addHttpStrategy()
    }

    private fun addHttpStrategyConfig() {
        // The depended strategy must already have a config in BwtHttpManager, otherwise the !!
        // below throws a NullPointerException.
        val dependedConfig = BwtHttpManager.getInstance().getHttpConfig(mDependedStrategy!!)
        BwtHttpManager.getInstance().addHttpConfig(mStrategy, dependedConfig!!)

        // 域名切换
        if (ConfigHelper.isDomainStrategyEnable())
            initDomainStrategy(dependedConfig)
    }

    private fun initDomainStrategy(config: BwtHttpConfig) {
        val apiServerModulePath = QrcodeArgumentHelper.getApiServerModulePath()

        val baseUrl = config.baseUrl

        DomainPool.defaultDomain = if (apiServerModulePath != null && baseUrl != null) {
            baseUrl.replace(apiServerModulePath, "")
        } else {
            null
        }

        // Runs only after the default domain has been assigned.
        DomainManager.initDomain()
    }

    private fun addHttpStrategy() {
        val dependedHttpStrategy = BwtHttpManager.getInstance().getHttpStrategy(mDependedStrategy!!)
        val config = HttpStrategyContext(mStrategy)
        // If the depended strategy is not registered, the header, signature and instance
        // strategies are all set to null.
        config.headerStrategy = dependedHttpStrategy?.headerStrategy
        config.signatureStrategy = dependedHttpStrategy?.signatureStrategy

        config.instanceStrategy = dependedHttpStrategy?.instanceStrategy
        BwtHttpManager.getInstance().addHttpStrategy(config)
    }

    fun registerUser(request: EasyTripRegisterRequest): suspend CoroutineScope.() -> BaseResponse<*>? = {
        mService?.registerUser(request)
    }

    fun openRideCode(request: RegisterRequest): suspend CoroutineScope.() -> BaseResponse<*>? = {
        mService?.openRideCode(request)
    }

    fun sdkAuth(request: SdkAuthRequest): suspend CoroutineScope.() -> BaseResponse<Sign>? = {
        if (ConfigHelper.isRideCodeTripSDKAuth()) {
            mService?.sdkAuthNew(request)
        } else {
            mService?.sdkAuth(request)
        }
    }

    fun preValidate(request: ValidateRequest): suspend CoroutineScope.() -> BaseResponse<PreValidateResult>? = {
        mService?.preValidate(request)
    }

    fun tripValidate(request: ValidateRequest): suspend CoroutineScope.() -> BaseResponse<TripValidateResult>? = {
        mService?.tripValidate(request)
    }

    fun fetchHealthUrl(): suspend CoroutineScope.() -> BaseResponse<HealthUrl>? {
        // The request body is serialized from an empty parameter map when fetchHealthUrl is
        // called; the lambda captures the result.
        val params: Map<String, String> = HashMap()
        return {
            mService?.fetchHealthUrl(strMapToJson(params))
        }
    }

    fun preValidateWarning(
        request: ValidateRequest
    ): suspend CoroutineScope.() -> BaseResponse<Boolean>? = {
        mService?.preValidateWarning(request)
    }

    fun getUserBusinessInfo(): suspend CoroutineScope.() -> BaseResponse<List<UserBusinessResult>>? {
        // Built the same way as in fetchHealthUrl, from an empty map.
        val params: Map<String, String> = HashMap()
        return {
            mService?.getUserBusinessInfo(strMapToJson(params))
        }
    }
}
