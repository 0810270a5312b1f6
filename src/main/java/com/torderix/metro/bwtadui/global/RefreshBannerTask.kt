/*
 * Refreshes cached adverts for the current city on demand. execute cancels any running request and
 * checks the city id, the refresh space ids and the context. It then starts a coroutine on the
 * main scope that fetches adverts for those spaces. Results are grouped by key, and each group is
 * saved with the current time and its first advert's update interval. The city's banner cache time
 * is stored last, and failures are only logged. cancel and execute share the asyncJob field, so
 * this task keeps at most one fetch.
 */
package com.torderix.metro.bwtadui.global

import android.content.Context
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResult
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil
import com.torderix.metro.bwtadui.model.AdModelManager
import com.torderix.metro.logger.Logger
import com.torderix.metro.mvvm.asyncJob
import com.torderix.metro.sharedata.CityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

class RefreshBannerTask(private val mContext: Context?) : AsyncTask, CoroutineScope by MainScope() {
    private var asyncJob: Job? = null

    override fun cancel() {
        // takeIf skips jobs that are already cancelled; the field is cleared either way, so a
        // later cancel is a no-op.
        asyncJob?.takeIf { !it.isCancelled }?.cancel()
        asyncJob = null
    }

    override fun execute() {
        // Stopping the previous fetch first keeps an older response from overwriting the cache
        // after the new one is saved.
        cancel()
        val adSpaces = TorderixAdManager.instance.refreshSpaceIds
        val cityId = CityManager.getCurrCityId()
        // City ids up to 86 are not valid cities
        if (cityId <= 86) {
            return
        }
        if (adSpaces.isEmpty()) {
            return
        }
        if (mContext == null) {
            return
        }
        // The first lambda handles the fetched list and the second logs any error.
        asyncJob = asyncJob(AdModelManager.getAdvertInfo(adSpaces), this, { adInfos ->
            if (adInfos != null) {
                val maps = BwtAdvertDataHelper.convertForMap(adInfos)
                for ((key, adInfoList) in maps) {
                    val resultBean = AdvertInfoResult()
                    resultBean.cacheTime = System.currentTimeMillis()
                    resultBean.advertInfos = adInfoList
                    // Each group from convertForMap must hold at least one advert, because its
                    // update interval is read from the first entry.
                    resultBean.updateInterval = adInfoList[0].updateInterval
                    BwtAdvertSpUtil.saveAdvertByCityAndSpaceId(
                            mContext,
                            cityId.toString() + "",
                            key,
                            resultBean
                    )
                }
            }
            // This runs even when adInfos is null, so the city's banner time is stamped although
            // no adverts were saved.
            BwtAdvertSpUtil.saveCacheAllBannerTime(mContext, cityId.toString() + "")
        }, { throwable ->
            Logger.d(
                    TAG,
                    RefreshBannerTask::class.java.name,
                    "execute",
                    "getAdvertsFromServer--> Consumer " + throwable?.message
            )
        })
    }

    companion object {
        private const val TAG = "RefreshBannerTask"
    }
}
