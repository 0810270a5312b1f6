/*
 * Records a tracking event that snapshots the ride-code state at the moment of the call. logPoint
 * packs the cached QR config and its time, the cached pre- and trip-validate results for the given
 * diff, the results passed in, the offline flag and the error text into one map. It then hands
 * that map to BwtTraceManager as a cumulative event.
 */
package com.torderix.metro.ridecode.core.util

import android.util.Log

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.business.QrCodeConfigHelper
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.EventUploadType
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core.helper.CacheHelper
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.google.gson.Gson

import java.util.HashMap

object BuryPointUtils {
    val gson: Gson = Gson()
    fun logPoint(
        eventId: String,
        diff: String?,
        mPreValidateResult: PreValidateResult? = null,
        mTripValidateResult: TripValidateResult? = null,
        errMsg: String? = null,
        json: String? = null
    ) {
        // Gson turns a null argument or a cache miss into the text "null", so each JSON entry is
        // always present.
        val map = HashMap<String, Any?>()
        map["cacheConfig"] = gson.toJson(QrCodeConfigHelper.getConfig())
        map["cacheConfigTime"] = QrCodeConfigHelper.getConfigTime()
        map["preCacheInfo"] = gson.toJson(CacheHelper.getPreValidateResult(diff))
        // Kotlin's toString on a null time gives the string "null" here, while tripCacheTime below
        // keeps the raw value and can be a real null.
        map["preCacheTime"] = CacheHelper.getPreValidateResult(diff)?.createDataTime.toString()
        map["tripCacheInfo"] = gson.toJson(CacheHelper.getTripValidateResult(diff))
        map["tripCacheTime"] = CacheHelper.getTripValidateResult(diff)?.createDataTime
        map["preResult"] = gson.toJson(mPreValidateResult)
        map["tripResult"] = gson.toJson(mTripValidateResult)
        map["isOffLine"] = BaseApplication.getINSTANCE().isNotConnected().toString()
        map["msg"] = errMsg
        map["fail"] = json
        BwtTraceManager.addEvent(eventId, EventUploadType.cumulative, map)
        // The full map is echoed to logcat only when the module registry's debug flag is on.
        if (BwtAutoModuleRegister.debug) {
            Log.d(TAG, "eventId:= $eventId , params = ${gson.toJson(map)}")
        }
    }

    private const val TAG = "BuryPointUtils"
}
