/*
 * Sets up the ride-code feature in two phases. init parses the BwtConfig.yaml asset and stores the
 * entry for the current city in ConfigHelper.cityConfig. rearInit then starts both SDK
 * initializers, may save the app version, initialises season tickets, and last runs loadConfig.
 * loadConfig logs that stored city config, registers one API service class with RideCodeApi and,
 * when the domain strategy is enabled, requests domains. Calling init before rearInit lets
 * loadConfig work from the config that init stored.
 */
package com.torderix.metro.ridecode.core

import android.content.Context
import com.torderix.metro.ridecode.core._data.config.CityConfig
import com.torderix.metro.ridecode.core._data.config.Config
import com.torderix.metro.ridecode.core.api.RideCodeApi
import com.torderix.metro.ridecode.core.api.service.MiddleWareRideCodeService
import com.torderix.metro.ridecode.core.api.service.MsxRideCodeService
import com.torderix.metro.ridecode.core.api.service.NewMiddleWareRideCodeService
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.core.handler.SeasonTicketHandlerImpl
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.RideCodeDataHelper
import com.torderix.metro.ridecode.core.sdk.init.MRCSdkInitializer
import com.torderix.metro.ridecode.core.sdk.init.YRCSdkInitializer
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import org.yaml.snakeyaml.Yaml

class RideCodeModule {
    /**
     * Steps run in this order, so the SDKs, the version check and season tickets are set up before
     * the API service is chosen.
     */
    fun rearInit(context: Context?) {
        initSdk()
        checkVersion(context)
        initSeasonTicket()
        loadConfig()
    }

    private fun initSeasonTicket() {
        SeasonTicketHandlerImpl.init()
    }

    fun init(context: Context?) {
        initConfig(context)
    }

    private fun initSdk() {
        MRCSdkInitializer().initSdk()
        YRCSdkInitializer().initSdk()
    }

    private fun initConfig(context: Context?) {
        val yaml = Yaml()
        // With a null context the stream is null; use still runs its block with that null, and
        // closes the stream after parsing when there is one.
        val inputStream = context?.assets?.open(
                "BwtConfig.yaml"
        )
        val config: Config = inputStream.use { yaml.load<Config>(it) }
        val currentCityConfig = getCurrentCityConfig(config)
        LogHelper.i("current city config: $currentCityConfig")
        // This stores null when the file lists no cities or none matches the current city.
        ConfigHelper.cityConfig = currentCityConfig
    }

    /**
     * Converts the current city id to a string, compares it with each entry's cityCode and returns
     * the first match; it returns null when config or its city list is null or no entry matches.
     */
    private fun getCurrentCityConfig(config: Config?): CityConfig? {
        config?.cities?.let { cities ->
            val cityId = CityManager.getCurrCityId().toString()
            return cities.find { it.cityCode == cityId }
        }
        return null
    }

    private fun loadConfig() {
        LogHelper.i("loadConfig: ${ConfigHelper.cityConfig}")
        initApiModel()
        initDomain()
    }

    private fun initApiModel() {
        // There are three outcomes: the new and the older middle-platform services both register
        // under "Gateway", and otherwise the MSX service registers under "MSXLocal"; the
        // new-platform check only runs for a middle platform.
        if (ConfigHelper.isMiddlePlatform()) {
            if (ConfigHelper.isNewMiddlePlatform()) {
                RideCodeApi.initService(
                        "Gateway",
                        NewMiddleWareRideCodeService::class.java
                )
            } else {
                RideCodeApi.initService(
                        "Gateway",
                        MiddleWareRideCodeService::class.java
                )
            }
        } else {
            RideCodeApi.initService(
                    "MSXLocal",
                    MsxRideCodeService::class.java
            )
        }
    }

    private fun initDomain() {
        if (ConfigHelper.isDomainStrategyEnable()) {
            DomainManager.requestDomains()
        }
    }

    private fun checkVersion(context: Context?) {
        // The version is saved only when the user is logged in and an app update is reported.
        if (UserManager.getInstance(context).isLogin && RideCodeDataHelper.isAppUpdate()) {
            RideCodeDataHelper.saveAppVersion()
        }
    }
}
