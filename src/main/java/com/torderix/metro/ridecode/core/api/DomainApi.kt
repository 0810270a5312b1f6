/*
 * Sets up a separate HTTP strategy for domain lookups by copying the config and the header and
 * instance strategies of another strategy key. The domain service is then built against that
 * strategy. The init block does this for the Gateway key on first use of the object, and
 * setStrategyKey repeats it for any other key.
 */
package com.torderix.metro.ridecode.core.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.network.BwtHttpConfig
import com.torderix.metro.network.BwtHttpManager
import com.torderix.metro.network.strategy.HttpStrategyContext
import com.torderix.metro.ridecode.core._data.entity.result.DomainEntity
import com.torderix.metro.ridecode.core.api.service.DomainService
import com.torderix.metro.sharedata.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

object DomainApi : BaseApi() {

    /**
     * Fetched from getService on every access rather than stored, so each call asks for it again
     * under the domain strategy key.
     */
    private val service: DomainService
        get() = getService(mStrategy, DomainService::class.java)

    fun getDomains(): suspend CoroutineScope.() -> BaseResponse<DomainEntity?> {

        return {
            service.getDomains()
        }
    }

    private const val REQUEST_DOMAIN_STRATEGY = "REQUEST_DOMAIN_STRATEGY"
    private const val mStrategy = REQUEST_DOMAIN_STRATEGY
    private var mDependedStrategy: String? = "Gateway"

    init {
        setStrategyKey("Gateway")
    }

    fun setStrategyKey(strategyKey: String) {

        mDependedStrategy = strategyKey
        createDomainHttpStrategy()
    }

    private fun createDomainHttpStrategy() {

        // 添加配置
        addHttpStrategyConfig()
        // 添加接口策略
        addHttpStrategy()
    }

    private fun addHttpStrategyConfig() {

        val httpConfig: BwtHttpConfig? = BwtHttpManager.getInstance().getHttpConfig(mDependedStrategy)
        // Precondition: a config must already be registered under the depended key, or the null
        // assertion throws here.
        BwtHttpManager.getInstance().addHttpConfig(mStrategy, httpConfig!!)
    }

    private fun addHttpStrategy() {

        val httpStrategy = BwtHttpManager.getInstance().getHttpStrategy(mDependedStrategy)

        val domainStrategy = HttpStrategyContext(mStrategy)
        // Both stay null when no strategy is registered under the depended key.
        domainStrategy.headerStrategy = httpStrategy?.headerStrategy
        domainStrategy.instanceStrategy = httpStrategy?.instanceStrategy

        BwtHttpManager.getInstance().addHttpStrategy(domainStrategy)
    }
}
