/*
 * Shows one native ad for an ad space inside a flat, transparent, rounded card. The host calls one
 * initRcAd overload and onResume, and the ad loads when the second of the two runs, because each
 * call checks what the other has already done. The first ad received is passed to AdUtil, with
 * this card as the container. Exposures, clicks and load requests are traced as events named from
 * the space code, and clicked URLs are routed in the app.
 */
package com.torderix.metro.bwtadui.rcad

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.solvaza.top.AdUtil
import com.solvaza.top.NativeAd
import com.solvaza.top.NativeAdListener
import com.solvaza.top.ad.bean.NativeAdInfo
import com.solvaza.top.exception.AdError
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.tools.DensityUtil
import com.torderix.router.Router

/**
 * Rc 无锡 Banner Ad
 */
@Deprecated("使用RcBannerCommon代替")
class RcBannerWuxi : CardView {
    /**
     * Space code used as the native ad id and as the prefix of every traced event name.
     */
    private var mAdSpaceCode: String? = null
    private var mNativeAd: NativeAd? = null
    /**
     * Becomes true on the first onResume and stays true.
     */
    private var isStarted: Boolean = false

    constructor(context: Context) : super(context) {
        // Removes elevation and background so only the 6 dp rounded corners shape the ad; each
        // constructor repeats this setup.
        cardElevation = 0f
        elevation = 0f
        setCardBackgroundColor(0x00000000)
        radius = DensityUtil.dp2px(context, 6f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cardElevation = 0f
        elevation = 0f
        setCardBackgroundColor(0x00000000)
        radius = DensityUtil.dp2px(context, 6f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        cardElevation = 0f
        elevation = 0f
        setCardBackgroundColor(0x00000000)
        radius = DensityUtil.dp2px(context, 6f).toFloat()
    }


    /**
     * Creates the native ad from an Activity, and initAd then applies the stored space code.
     */
    fun initRcAd(activity: Activity, adSpaceCode: String) {
        mAdSpaceCode = adSpaceCode
        mNativeAd = NativeAd(activity)
        initAd()
    }

    /**
     * Fragment-based counterpart of the Activity overload.
     */
    fun initRcAd(fragment: Fragment, adSpaceCode: String) {
        mAdSpaceCode = adSpaceCode
        mNativeAd = NativeAd(fragment)
        initAd()
    }

    private fun initAd() {
        mNativeAd?.setAdId(mAdSpaceCode)  // 设置广告位ID
        mNativeAd?.setNativeAdCount(1)         // 设置需要加载的广告数量
        mNativeAd?.setAdListener(object : NativeAdListener {
            override fun onAdClose(ad: NativeAdInfo) {
            }

            override fun onAdReceive(adInfoList: List<NativeAdInfo>) {
                // Only the first ad is shown, matching the count of one requested above.
                AdUtil.showNaiveAdSlideClose(this@RcBannerWuxi, "#ffffff", adInfoList[0], this)
            }

            override fun onAdExpose(adInfo: NativeAdInfo) {
                // Suffix _1 marks exposure, _2 a click and _3 a load request.
                TraceManager.getInstance().onEvent("${mAdSpaceCode}_1")
            }

            override fun onAdClick(ad: NativeAdInfo) {
                TraceManager.getInstance().onEvent("${mAdSpaceCode}_2")
            }

            override fun onAdFailed(adError: AdError) {
                Log.e(RcBannerWuxi::class.java.name, adError.toString())
            }

            override fun onRenderFailed(adNativeAdInfo: NativeAdInfo, adError: AdError) {
                Log.e(RcBannerWuxi::class.java.name, adError.toString())
            }

            override fun onAdClick(ad: NativeAdInfo, url: String?) {
                // Null or empty URLs are ignored; otherwise the router opens the URL with this
                // view's context.
                if (!url.isNullOrEmpty()) {
                    Router.getInstance().buildWithUrl(url).navigation(context)
                }
            }

        })
        // Loads now only when onResume ran before initRcAd; otherwise the first onResume starts
        // the load.
        if (isStarted) {
            startLoad()
        }
    }

    private fun startLoad() {
        // Until initRcAd runs, neither the load nor its trace event happens.
        if (mNativeAd != null) {
            mNativeAd?.loadAd()
            TraceManager.getInstance().onEvent("${mAdSpaceCode}_3")
        }
    }

    fun onResume() {
        // The flag is set even if no native ad exists yet, so the next initRcAd performs the load,
        // and later onResume calls never reload.
        if (!isStarted) {
            startLoad()
            isStarted = true
        }
    }

    fun onPause() {
    }
}
