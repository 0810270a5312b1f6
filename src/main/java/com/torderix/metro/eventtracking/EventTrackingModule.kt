/*
 * Wires up event tracking at startup. It reads the trace section of the module config and
 * registers an HTTP config and a strategy under one key for big data upload. It then initialises
 * BwtTraceManager and TraceParamConfig. The network setup runs first in init, so the key is
 * registered before any trace is created.
 */
package com.torderix.metro.eventtracking

import android.content.Context
import com.torderix.metro.eventtracking.trace.TraceParamConfig
import com.torderix.metro.eventtracking.upload.bigdata.strategy.BigDataHeaderStrategy
import com.torderix.metro.network.BwtHttpConfig
import com.torderix.metro.network.BwtHttpManager
import com.torderix.metro.network.strategy.HttpStrategyContext
import com.torderix.metro.network.strategy.impl.DefaultInstanceStrategy
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath

class EventTrackingModule {
    companion object {

        /***通用配置路径**/
        private const val TRACE = "trace"
        private const val APPID = "appId"
        private const val PUBLICKEY = "publicKey"
        private const val DOMAIN = "domain"

        const val STRATEGY_KEY_BIG_DATA = "BIG_DATA_TRACE"

        /**
         * 大数据appId
         */
        @JvmField
        var appId: String? = null

    }

    fun init(context: Context) {
        addHttpStrategy()
        BwtTraceManager.init(context)
        TraceParamConfig.init(context)
    }

    /**
     * 添加网络通用策略
     */
    private fun addHttpStrategy() {
        val config = BwtAutoModuleRegister.getInstance().config
        // Each value is looked up by a path built from the "trace" segment plus the key, for
        // example trace then appId.
        appId = config.get(BwtConfigPath().appPath(TRACE).appPath(APPID).toString())
        val domain = config.get(BwtConfigPath().appPath(TRACE).appPath(DOMAIN).toString())
        val publicKey = config.get(BwtConfigPath().appPath(TRACE).appPath(PUBLICKEY).toString())

        // 添加大数据配置
        val bigDataConfig = BwtHttpConfig()
        bigDataConfig.appId = appId
        bigDataConfig.baseUrl = domain
        bigDataConfig.publicKey = publicKey
        bigDataConfig.isDebug = BwtAutoModuleRegister.debug
        BwtHttpManager.getInstance().addHttpConfig(STRATEGY_KEY_BIG_DATA, bigDataConfig)

        // 添加网络通用策略
        val httpStrategyContext = HttpStrategyContext(STRATEGY_KEY_BIG_DATA)
        httpStrategyContext.headerStrategy = BigDataHeaderStrategy()
        httpStrategyContext.instanceStrategy = DefaultInstanceStrategy()
        BwtHttpManager.getInstance().addHttpStrategy(httpStrategyContext)
    }
}
