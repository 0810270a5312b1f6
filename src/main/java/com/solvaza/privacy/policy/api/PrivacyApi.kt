/*
 * Sends the privacy-agreement version check. privacyUpdate builds headers and a JSON body with a
 * fixed resourceType, then calls PrivacyService, which BaseApi resolves under the current strategy
 * key. The request runs on the IO scheduler, and its results arrive on the Android main thread.
 */
package com.solvaza.privacy.policy.api

import com.solvaza.privacy.policy.entity.PrivacyUpdateEntity
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object PrivacyApi : BaseApi() {

    /**
     * This key is read on every privacyService access, so setStrategyKey changes the target of
     * later requests.
     */
    private var strategyKey: String = "Gateway"

    fun setStrategyKey(strategyKey: String) {
        PrivacyApi.strategyKey = strategyKey
    }

    private val privacyService: PrivacyService
        get() = getService(strategyKey, PrivacyService::class.java)

    @JvmStatic
    fun privacyUpdate(): Observable<BaseResponse<PrivacyUpdateEntity>> {
        val params: MutableMap<String, Any> = HashMap()
        val headerMap = getHeaderMap("")
        params["resourceType"] = "隐私协议"
        val paramsJson = mapToJson(params)
        return privacyService.privacyUpdate(headerMap, paramsJson)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }
}
