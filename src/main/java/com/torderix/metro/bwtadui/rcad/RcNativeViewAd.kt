/*
 * A LinearLayout that loads one native ad for an ad space, renders the first result into itself,
 * and logs trace events named from the ad space code and an in/out suffix. One of the init
 * overloads must run before load, because init creates the NativeAd and registers the internal
 * listener. Without it, every null-safe call in load is skipped and only the _3 trace event is
 * sent. Each internal callback does its own work first and then forwards to the optional listener
 * from setNativeAdListener. That listener can be set before or after loading, since it is read
 * only when a callback fires.
 */
package com.torderix.metro.bwtadui.rcad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.solvaza.top.AdUtil
import com.solvaza.top.NativeAd
import com.solvaza.top.NativeAdListener
import com.solvaza.top.ad.bean.NativeAdInfo
import com.solvaza.top.exception.AdError
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.router.Router

class RcNativeViewAd(context: Context) :
    LinearLayout(context) {
    private var mNativeAd: NativeAd? = null
    private var mAdSpaceCode: String? = null
    /**
     * Optional outside listener; when it is null, the callbacks only do the internal logging,
     * rendering and navigation.
     */
    private var nativeAdListener: NativeAdListener? = null
    private var in_out = ""
    fun init(activity: Activity): RcNativeViewAd {
        mNativeAd = NativeAd(activity)
        initAd(activity)
        return this
    }

    fun init(fragment: Fragment): RcNativeViewAd {
        mNativeAd = NativeAd(fragment)
        // fragment.activity may be null here, and in that case click navigation receives a null
        // activity.
        initAd(fragment.activity)
        return this
    }

    fun setNativeAdListener(nativeAdListener: NativeAdListener): RcNativeViewAd {
        this.nativeAdListener = nativeAdListener
        return this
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
        // The user id is added after setScenes, into the scenes map the ad holds at that point;
        // nothing is added when scenes is null.
        mNativeAd?.scenes?.put("userid", UserManager.getInstance(mNativeAd?.context).userInfo.userId)
        mNativeAd?.setNativeAdCount(1)
        mNativeAd?.loadAd()
        TraceManager.getInstance().onEvent("${mAdSpaceCode}_3")
    }

    private fun initAd(activity: Activity?) {
        mNativeAd?.setAdListener(object : NativeAdListener {
            override fun onAdReceive(adInfoList: MutableList<out NativeAdInfo>) {
                // Renders the first ad into this layout before the outside listener is told.
                AdUtil.showNaiveAd(this@RcNativeViewAd, adInfoList[0])
                nativeAdListener?.onAdReceive(adInfoList)
            }

            override fun onAdExpose(adInfo: NativeAdInfo) {
                TraceManager.getInstance().onEvent("${mAdSpaceCode}${in_out}_1")
                nativeAdListener?.onAdExpose(adInfo)
            }


            override fun onAdClick(ad: NativeAdInfo) {
                TraceManager.getInstance().onEvent("${mAdSpaceCode}${in_out}_2")
                nativeAdListener?.onAdClick(ad)
            }

            override fun onAdClick(ad: NativeAdInfo, skipUrl: String?) {
                if (!skipUrl.isNullOrEmpty()) {
                    Router.getInstance().buildWithUrl(skipUrl).navigation(activity)
                }
                nativeAdListener?.onAdClick(ad, skipUrl)
            }

            override fun onAdClose(ad: NativeAdInfo) {
                Log.d("TAG", "onAdClose: 广告关闭回调")
                nativeAdListener?.onAdClose(ad)

            }

            override fun onAdFailed(adError: AdError) {
                Log.e(RcNativeViewAd::class.java.name, adError.toString())
                nativeAdListener?.onAdFailed(adError)

            }

            override fun onRenderFailed(adNativeAdInfo: NativeAdInfo, adError: AdError) {
                Log.e(RcNativeViewAd::class.java.name, adError.toString())
                nativeAdListener?.onRenderFailed(adNativeAdInfo, adError)

            }
        }
        )
    }
}
