/*
 * Loads a single native ad for an ad space, hands the first result to
 * AdUtil.showNativeAdConvenient together with the listener, and logs trace events along the way.
 * Each constructor builds the NativeAd and registers the listener right away, so load can be
 * called as soon as the object exists. load stores the ad space code and an in/out suffix in
 * fields that the listener's callbacks read later to build event names, such as code_1 on expose
 * and code_2 on click.
 */
package com.torderix.metro.bwtadui.rcad

import android.app.Activity
import android.util.Log
import androidx.fragment.app.Fragment
import com.solvaza.top.AdUtil
import com.solvaza.top.NativeAd
import com.solvaza.top.NativeAdListener
import com.solvaza.top.ad.bean.NativeAdInfo
import com.solvaza.top.exception.AdError
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.router.Router

class RcInterstitialAd {
    private var mNativeAd: NativeAd? = null
    private var mAdSpaceCode: String? = null
    /**
     * Suffix for expose and click events. It stays empty until a load passes in_out "0" or "1",
     * and any other value leaves the previous suffix in place.
     */
    private var in_out = ""

    constructor(activity: Activity) {
        mNativeAd = NativeAd(activity)
        initAd(activity)
    }

    constructor(fragment: Fragment) {
        mNativeAd = NativeAd(fragment)
        initAd(fragment.activity)
    }

    fun load(adSpaceCode: String, params: Map<String, String>) {
        mAdSpaceCode = adSpaceCode


        if (params.containsKey("in_out")){
            if (params["in_out"] == "0"){
                in_out = "_in"
            }else if (params["in_out"] == "1"){
                in_out = "_out"

            }
        }
        mNativeAd?.setAdId(mAdSpaceCode)
        mNativeAd?.setScenes(params)
        mNativeAd?.scenes?.put("userid", UserManager.getInstance(mNativeAd?.context).userInfo.userId)
        mNativeAd?.setNativeAdCount(1)
        mNativeAd?.loadAd()
        // The load event leaves out the in_out suffix: for code "A" and in_out "1", this logs
        // "A_3", while a later expose logs "A_out_1".
        TraceManager.getInstance().onEvent("${mAdSpaceCode}_3")
    }

    private fun initAd(activity: Activity?) {
        mNativeAd?.setAdListener(object : NativeAdListener {
            override fun onAdReceive(adInfoList: MutableList<out NativeAdInfo>) {
                // Only the first item is shown, which matches the count of 1 requested in load.
                AdUtil.showNativeAdConvenient(activity, adInfoList[0], this)
            }

            override fun onAdExpose(adInfo: NativeAdInfo) {
                TraceManager.getInstance().onEvent("${mAdSpaceCode}${in_out}_1")
            }


            override fun onAdClick(ad: NativeAdInfo) {
                TraceManager.getInstance().onEvent("${mAdSpaceCode}${in_out}_2")

            }

            override fun onAdClick(ad: NativeAdInfo, skipUrl: String?) {
                if (!skipUrl.isNullOrEmpty()) {
                    // Navigates with the activity captured at initAd; a null or empty URL is
                    // ignored.
                    Router.getInstance().buildWithUrl(skipUrl).navigation(activity)
                }
            }

            override fun onAdFailed(adError: AdError) {
                Log.e(RcInterstitialAd::class.java.name, adError.toString())
            }

            override fun onRenderFailed(adNativeAdInfo: NativeAdInfo, adError: AdError) {
                Log.e(RcInterstitialAd::class.java.name, adError.toString())
            }

            override fun onAdClose(ad: NativeAdInfo) {

            }
        }
        )
    }
}
