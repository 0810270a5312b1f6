/*
 * Builds a single auto-playing ad banner from the ad list cached under the module's adsId. The
 * banner height is the width/height ratio in the module's remark JSON applied to the screen width
 * minus 32dp, or 100dp if the remark gives no usable ratio. Tapping an ad records an ad log, logs
 * trace events and routes to its jump link. Each exposure logs a per-ad event. If the config
 * enables a default image and no ads are cached, a placeholder image is shown at the banner height
 * instead.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.newui.AdSingleBanner
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.getBannerClickEventId
import com.torderix.metro.ridecode.ui.helper.getBannerExposureEventId
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.tools.DensityUtil
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout
import com.torderix.router.Router
import org.json.JSONObject

class TopBannerLayout(context: Context, var module: ModuleGroupV3) :
    ExposureConstraintLayout(context) {

    /**
     * Assigned at the start of initView, before any other use.
     */
    private lateinit var singeView: AdSingleBanner


    init {
        LayoutInflater.from(context).inflate(R.layout.ride_container_banner_singe, this)
        initView()
    }


    private fun initView() {
        singeView = findViewById(R.id.singe_banner)
        val adsId = module.adsId
        // The list is read once, at construction. Both index callbacks below look up positions in
        // this same list.
        val advertInfos: List<AdvertInfo>? = CacheHelper.getAdListFromMap(adsId)
        singeView.setAutoPlaying(true)
        singeView.setOnItemClickListener { index -> onAdClick(advertInfos!![index]) }
        singeView.setExposureListener(object : BwtCommBanner.OnBannerTraceListener {
            override fun onExposure(index: Int) {
                BwtTraceManager.addEvent(advertInfos!![index].getBannerExposureEventId())
            }

            // Taps are handled by the item click listener set above, so this callback does
            // nothing.
            override fun onClick(index: Int) {

            }
        })
        val adHeight = getAdHeight()
        singeView.setAdData(advertInfos, -1, adHeight)
        if (ConfigHelper.showBannerDefaultImg()) {
            if (advertInfos.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.default_iv).visibility = View.VISIBLE
                val linearParams =
                    findViewById<ImageView>(R.id.default_iv).layoutParams as FrameLayout.LayoutParams?
                linearParams!!.height = adHeight
                findViewById<ImageView>(R.id.default_iv).layoutParams = linearParams
                // Loads the group background image with the bundled picture as placeholder. The
                // check below sets the bundled picture directly when no background URL exists.
                GlideImageLoader.loadImage(findViewById(R.id.default_iv), R.mipmap.ride_advert_default_meter,module.groupBgImg)
                if (module.groupBgImg.isNullOrEmpty()) {
                    //接口没有兜底图，使用默认图
                    findViewById<ImageView>(R.id.default_iv).setImageResource(R.mipmap.ride_advert_default_meter)
                }
            } else {
                // With ads present the placeholder is hidden. When the config flag is off, its
                // visibility is left as the layout defines it.
                findViewById<ImageView>(R.id.default_iv).visibility = View.GONE
            }
        }
    }

    /**
     * Example: on a screen 1080px wide at density 3, the available width is 1080 - 96 = 984. A
     * remark of {"height":100,"width":343} gives 98400 / 343 = 286 in integer division. A missing
     * key or bad JSON throws and is caught. A zero height or width also falls through to 100dp.
     */
    private fun getAdHeight(): Int {
        try {
            if (!module.remark.isNullOrEmpty()) {
                val jsonObject = JSONObject(module.remark)
                val height = jsonObject.getInt("height")
                val width = jsonObject.getInt("width")
                if (height != 0 && width != 0) {
                    val screenWidth = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 32f)
                    // Multiplying before dividing keeps integer precision. Dividing height by
                    // width first would usually truncate to 0.
                    return screenWidth * height / width
                }
            }
        } catch (e: Exception) {
            // invalid remark: fall back to the default height
        }
        return DensityUtil.dp2px(context, 100f)
    }

    private fun onAdClick(advert: AdvertInfo?) {
        if (advert == null) {
            return
        }
        val adUrl = advert.jumpLink
        // The type-2 ad log and navigation happen only when there is a jump link. The trace events
        // below are logged even without one.
        if (!TextUtils.isEmpty(adUrl)) {
            TorderixAdManager.getInstance().addLogs(
                2,
                advert.advertisementId,
                advert.adspaceCode,
                advert.adMaterielId
            )
            // A link containing "://" is treated as a full URL. Anything else is treated as a
            // route name.
            if (adUrl.contains("://")) {
                Router.getInstance().buildWithUrl(adUrl).navigation(context)
            } else {
                Router.getInstance().buildWithName(adUrl).navigation(context)
            }
        }
        val adspaceCode = advert.adspaceCode
        // Logs the ad-space code as an event only when it is non-null.
        adspaceCode?.let {
            BwtTraceManager.addEvent(it)
        }
        BwtTraceManager.addEvent(advert.getBannerClickEventId())
    }

}
