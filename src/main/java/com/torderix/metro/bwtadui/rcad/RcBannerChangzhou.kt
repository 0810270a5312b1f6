/*
 * Shows a flat, transparent, rounded card that an external BannerAd fills with auto-refreshing ads
 * for one ad space. The host must call one init overload and onResume, and the first load happens
 * when the second of the two runs. If onResume comes first, its load finds no ad yet, but it still
 * sets the flag, so init then loads. If init comes first, it skips loading and onResume loads.
 * Exposures, clicks and load requests are traced as events named from the space code, and clicks
 * that carry a URL are routed in the app.
 */
package com.torderix.metro.bwtadui.rcad

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.solvaza.top.BannerAd
import com.solvaza.top.BannerAdListener
import com.solvaza.top.ad.bean.AdInfo
import com.solvaza.top.exception.AdError
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.tools.DensityUtil
import com.torderix.router.Router

/**
 * Rc 常州 Banner Ad
 */
@Deprecated("已废弃，现在统一用的无锡模式Banner")
class RcBannerChangzhou : CardView {
    /**
     * Space code used as the ad id and as the prefix of every traced event name.
     */
    private var mAdSpaceCode: String? = null
    private var mBannerAd: BannerAd? = null
    /**
     * Set by the first onResume, so later onResume calls load nothing.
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
     * Binds a new BannerAd to this view for the given space and passes refreshInterval on
     * unchanged; loads at once only if onResume already ran.
     */
    fun init(activity: Activity, adSpaceCode: String, refreshInterval: Int) {
        mAdSpaceCode = adSpaceCode
        mBannerAd = BannerAd(activity, this)
        mBannerAd?.setAdId(adSpaceCode)  // 设置广告位ID
        mBannerAd?.setAutoRefreshInterval(refreshInterval)  //广告组件的自刷新间隔时间
        initAdListener()
        if (isStarted) {
            startLoad()
        }
    }

    /**
     * Same as the Activity overload, but the ad is created from a fragment.
     */
    fun init(fragment: Fragment, adSpaceCode: String, refreshInterval: Int) {
        mAdSpaceCode = adSpaceCode
        mBannerAd = BannerAd(fragment, this)
        mBannerAd?.setAdId(adSpaceCode)  // 设置广告位ID
        mBannerAd?.setAutoRefreshInterval(refreshInterval)  //广告组件的自刷新间隔时间
        initAdListener()
        if (isStarted) {
            startLoad()
        }
    }

    private fun initAdListener() {
        mBannerAd?.setAdListener(object : BannerAdListener {
            override fun onAdExpose(adInfo: AdInfo?) {
                // Event names are the space code with a suffix: _1 on exposure, _2 on click, _3 on
                // each load request.
                TraceManager.getInstance().onEvent("${mAdSpaceCode}_1")
            }

            override fun onAdClose(adInfo: AdInfo?) {
            }

            override fun onAdClick(adInfo: AdInfo?) {
                TraceManager.getInstance().onEvent("${mAdSpaceCode}_2")
            }

            override fun onAdFailed(adError: AdError?) {
                Log.e(RcBannerChangzhou::class.java.name, adError.toString())
            }

            override fun onAdReceive(adInfo: AdInfo?) {

            }

            // Null or empty URLs are ignored; otherwise the router opens the URL with this view's
            // context.
            override fun onAdClick(adInfo: AdInfo?, url: String?) {
                if (!url.isNullOrEmpty()) {
                    Router.getInstance().buildWithUrl(url).navigation(context)
                }
            }

        })
    }

    private fun startLoad() {
        // Skips both the load and its trace event until init has created the ad.
        if (mBannerAd != null) {
            mBannerAd?.loadAd()
            TraceManager.getInstance().onEvent("${mAdSpaceCode}_3")
        }
    }

    /**
     * The flag is set even when startLoad did nothing, so a later init performs the first load
     * instead.
     */
    fun onResume() {
        if (!isStarted) {
            startLoad()
            isStarted = true
        }
    }

    fun onPause() {
    }
}
