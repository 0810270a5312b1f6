/*
 * Keeps an in-memory city list for the Yi SDK ride-code flow. The list is fetched from the SDK
 * only when fewer than two cities are cached or a refresh is forced. Each SDK response rebuilds
 * the list with the current city first, followed by the converted SDK cities. On failure only the
 * current city remains, and listeners still get onSuccess. openRideCodePageByCity passes the
 * user's id and mobile, plus the card details, to the SDK's QR code page.
 */
package com.torderix.metro.ridecode.core.sdk

import android.content.Context

import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.ObjectHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.sharedata.CityManager
import com.torderix.yisdk.BwtYiiSdk
import com.torderix.yisdk.yientity.YXCityInfo
import com.torderix.yisdk.yientity.YXOnGetCityCallBack

object YRCCityHandler {
    /**
     * Shared by every caller and cleared on each SDK response, so a list handed to a listener
     * changes when a later load runs.
     */
    internal val mCityList = mutableListOf<City>()

    /**
     * 加载城市列表数据，已缓存至少两个城市且不强制刷新时直接返回缓存
     */
    fun addCitiesListener(force: Boolean = false, listener: IOnCityListCallbackListener?=null) {
        // When the Yi SDK is unsupported the listener is never called.
        if (!ConfigHelper.isSupportYiSdk()) {
            return
        }
        // A size below 2 means at most the current-city entry is cached. For example, a failed
        // load leaves one entry, so the next call fetches again.
        if (mCityList.size < 2 || force) {
            addGetCityListFromSdkListener(listener)
        } else {
            listener?.onSuccess(mCityList)
        }
    }

    private fun addGetCityListFromSdkListener(listener: IOnCityListCallbackListener? = null) {
        val userId = UserHelper.getUserId()
        val userMobile = UserHelper.getUserMobile()
        BwtYiiSdk.getInstance().getCityList(userId, userMobile, object : YXOnGetCityCallBack {
            override fun onSuccess(list: List<YXCityInfo>) {
                resetCityList()
                mCityList.addAll(ObjectHelper.transformCityFromYx(list))
                listener?.onSuccess(mCityList)
            }

            // Failure is reported through onSuccess with only the current city, so callers cannot
            // tell it apart from an empty SDK result.
            override fun onFail(code: String, msg: String) {
                resetCityList()
                listener?.onSuccess(mCityList)
            }
        })
    }

    internal fun resetCityList() {
        mCityList.clear()
        val myCurrentCity = City().apply {
            // The string template converts the id to a String whatever type CityManager returns.
            cityId = "${CityManager.getCurrCityId()}"
            cityName = CityManager.getCurrCityName()
            isHasOpened = true
        }
        // Adding at index 0 of a just-cleared list keeps the current city first, ahead of any SDK
        // cities.
        mCityList.add(0, myCurrentCity)
    }

    fun openRideCodePageByCity(context: Context?, cityId: String?, cityName: String?,
                               cardId: String?, cardName: String?, serviceScope: String?,
                               cardEnName: String?) {
        val userId = UserHelper.getUserId()
        val userMobile = UserHelper.getUserMobile()
        BwtYiiSdk.getInstance().loadQRCodePage(context, userId, userMobile, cityId, cityName, cardId,
                cardName, serviceScope, cardEnName)
    }

    /**
     * This object itself never calls onFail.
     */
    interface IOnCityListCallbackListener {
        fun onSuccess(entities: MutableList<City>?)
        fun onFail(code: String?, msg: String?)
    }
}
