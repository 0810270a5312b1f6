/*
 * Shows the adverts of one ad space, either as a single rounded image or as an auto-playing
 * carousel, and falls back to a default image or hides itself when nothing can be shown.
 * setSpaceId starts a main-scope coroutine that fetches the space, stores its default resource
 * path and converts the first response, then picks a display mode by advert count. setDefaultImage
 * and setNeedAutoClose only change fields that are read when a result arrives, so they must be
 * called before the load finishes. start and pause drive auto-play and the flag that gates page
 * logging, and taps in either mode go through clickItem.
 */
package com.torderix.metro.bwtadui.cycleview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.R
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil
import com.torderix.metro.bwtadui.model.AdModelManager
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.DensityUtil
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.leochuan.AutoPlayRecyclerView
import com.leochuan.CenterSnapHelper
import com.leochuan.ScaleLayoutManager
import com.leochuan.ViewPagerLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * MainScope is delegated, so coroutines from launch run on the main thread and may update views
 * directly.
 */
class GalleryBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),CoroutineScope by MainScope() {
    private var ivSinglePic: AppCompatImageView? = null
    /**
     * Read only by closeBanner: when true, the whole view goes GONE instead of showing the default
     * image.
     */
    private var mNeedAutoClose: Boolean = false
    /**
     * Placeholder and error resource for every image load; zero means none.
     */
    private var mDefaultId: Int = 0
    /**
     * Set by start and cleared by pause; page selections are logged only while it is true.
     */
    private var isShowing: Boolean = false
    private var rvBanner: AutoPlayRecyclerView? = null

    private var adapter: RideTopBannerAdapter? = null

    /**
     * Cancelling the MainScope's children drops any request still in flight. The scope itself stays
     * active, so a later setSpaceId on this view loads again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineContext.cancelChildren()
    }

    init {
        init()
    }

    private fun init() {
        inflate(context, com.torderix.metro.bwtadui.R.layout.bwtad_widget_gallery_banner, this)
        ivSinglePic = findViewById(com.torderix.metro.bwtadui.R.id.ivSinglePic)
        rvBanner = findViewById(com.torderix.metro.bwtadui.R.id.rvBanner)

        val screenW = resources.displayMetrics.widthPixels
        // For a 1080 px screen, itemMargin is 91 (91.8 truncated), itemWidth is 972 and itemHeight
        // is 972 × 390 / 1026 ≈ 369.
        val itemMargin = (screenW.toDouble() * 0.085).toInt()
        val itemWidth = (screenW * 0.9).toInt()
        val itemHeight = (itemWidth.toFloat() * 390 / 1026).toInt()
        // The margin is passed negated as the spacing between items.
        val layoutManager = ScaleLayoutManager(context, -itemMargin)
        layoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Logs code 1 for an index inside the current data, and only after start. The
                // adapter is assigned below, before any page can be selected.
                if (position >= 0 && position < adapter!!.itemCount && isShowing) {
                    val advertInfo = adapter!!.data[position]
                    TorderixAdManager.getInstance().addLogs(1, advertInfo.advertisementId, advertInfo.adspaceCode, advertInfo.adMaterielId)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }

        })
        layoutManager.setMinScale(.8f)
        val snapHelper = CenterSnapHelper()
        snapHelper.attachToRecyclerView(rvBanner)
        adapter = RideTopBannerAdapter(itemWidth, itemHeight)
        rvBanner?.layoutManager = layoutManager
        rvBanner?.adapter = adapter
        adapter!!.setOnItemClickListener { baseQuickAdapter, view, position -> run {
            // Positions past the end of the data are ignored rather than indexing out of range.
            if (position >= baseQuickAdapter.data.size) {
                return@setOnItemClickListener
            }
            val advertInfo = adapter!!.data[position]
            clickItem(advertInfo)
        } }
    }

    /**
     * 设置广告位id
     * @param spaceId String
     */
    fun setSpaceId(spaceId: String?) {
        // For a current city id of 86 or below, it returns without loading and leaves the display
        // untouched. getAdvertsFromServer repeats this check.
        if (CityManager.getCurrCityId() <= 86) {
            return
        }
        //获取轮播图
        getAdvertsFromServer(spaceId)
    }


    /**
     * 设置默认图片
     * @param resId Int
     */
    fun setDefaultImage(resId: Int) {
        // Values of zero or below are ignored, so a default cannot be cleared once set.
        if (resId <= 0) {
            return
        }
        mDefaultId = resId
    }

    /**
     * 设置是否需要自动关闭幻灯
     * @param needAutoClose Boolean
     */
    fun setNeedAutoClose(needAutoClose: Boolean) {
        mNeedAutoClose = needAutoClose

    }


    /**
     * 开启轮播
     */
    fun start() {
        rvBanner!!.start()
        isShowing = true
    }

    /**
     * 关闭轮播
     */
    fun pause() {
        rvBanner!!.pause()
        isShowing = false
    }

    /**
     * 获取广告
     */
    private fun getAdvertsFromServer(spaceId: String?) {
        val cityId = CityManager.getCurrCityId()
        if (cityId <= 86) {
            return
        }
        // A null space id returns silently and does not close the banner.
        if (spaceId == null) {
            return
        }
        launch {
            var responses: List<AdvertInfoResponse?>? = null
            try {
                // Any exception from the fetch ends in closeBanner, the same outcome as a null or
                // empty first response.
                responses = AdModelManager.getAdvertInfo(arrayOf(spaceId)).invoke(this)
            } catch (e: Exception) {
                closeBanner()
                return@launch
            }
            if (responses.isNullOrEmpty() || responses!![0] == null) {
                closeBanner()
                return@launch
            }
            // Only the first response is used because one space id is requested. A non-empty
            // default path is stored under the city id as text plus the space id.
            val defaultPath = responses!![0]?.adspaceDefaultResourcePath
            if (!TextUtils.isEmpty(defaultPath)) {
                BwtAdvertSpUtil.saveAdvertDefaultByCityAndSpaceId(context, "" + cityId, spaceId, defaultPath)
            }
            val advertInfos = BwtAdvertDataHelper.convert(responses!![0])
            // Two or more converted adverts give the carousel, exactly one gives the single image,
            // and none closes the banner.
            if (advertInfos.size > 1) {
                showMultipleMode(advertInfos)
            } else if (advertInfos.size == 1) {
                showSingleMode(advertInfos[0])
            } else {
                closeBanner()
            }
        }

    }

    internal fun showSingleMode(advertInfos: AdvertInfo) {
        ivSinglePic!!.visibility = VISIBLE
        rvBanner!!.visibility = GONE
        // Without a default id, no placeholder or error image is set.
        val requestOptionsPerson: RequestOptions = if (mDefaultId > 0) {
            RequestOptions().placeholder(mDefaultId).error(mDefaultId)
        } else {
            RequestOptions()
        }
        // The remote image's source data is cached on disk, and it is center-cropped before its
        // corners are rounded by 8 dp.
        Glide.with(ivSinglePic!!)
            .load(advertInfos.resourceUploadPatch)
            .apply(requestOptionsPerson)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(CenterCrop(), MultiTransformation<Bitmap>(RoundedCorners(DensityUtil.dp2px(context, 8f))))
            .into(ivSinglePic!!)
        // This replaces any earlier listener. closeBanner clears it so the fallback image is not
        // clickable.
        ivSinglePic!!.setOnClickListener { clickItem(advertInfos) }
    }

    internal fun showMultipleMode(advertInfos: List<AdvertInfo>) {
        ivSinglePic!!.visibility = GONE
        rvBanner!!.visibility = VISIBLE
        adapter!!.setNewData(advertInfos)
    }

    internal fun closeBanner() {
        // Without auto-close, the single image is shown with its click removed. It gets the
        // default image only if one was set; otherwise it keeps whatever it last showed.
        if (mNeedAutoClose) {
            visibility = GONE
        } else {
            ivSinglePic!!.visibility = VISIBLE
            rvBanner!!.visibility = GONE
            ivSinglePic!!.setOnClickListener(null)
            if (mDefaultId > 0) {
                // The local resource is not cached on disk.
                Glide.with(ivSinglePic!!)
                    .load(mDefaultId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(CenterCrop(), MultiTransformation<Bitmap>(RoundedCorners(DensityUtil.dp2px(context, 8f))))
                    .into(ivSinglePic!!)
            }
        }
    }

    private fun clickItem(advertInfo: AdvertInfo) {
        val url = advertInfo.getJumpLink()
        // An empty link does nothing, not even the code 2 click log.
        if (!TextUtils.isEmpty(url)) {
            TorderixAdManager.getInstance().addLogs(2, advertInfo.getAdvertisementId(), advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId())
            // A link containing :// is treated as a full URL and checked against each prefix in
            // the scheme map. The map's keys are passed to checkApkExist.
            if (url.contains("://")) {
                //全路径url
                val schemePackage = CommBizManager.getmSchemePackage()
                for (scheme in schemePackage.keys) {
                    if (url.startsWith(schemePackage[scheme]!!)) {
                        val isInstalled = CommonUtil.checkApkExist(context, scheme)
                        if (isInstalled) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            context.startActivity(intent)
                        }
                        // Once a prefix matches, the method returns whether or not the app is
                        // installed, so the router is never reached for that link.
                        return
                    }
                }
                // Full URLs that match no prefix go to the router by URL. Links without :// are
                // routed by name instead.
                Router.getInstance().buildWithUrl(url).navigation(context)
            } else {
                //短路径
                Router.getInstance().buildWithName(url).navigation(context)
            }
        }
    }


    /**
     * An inner class, so that binding can read the outer mDefaultId. It holds no data until
     * showMultipleMode supplies it.
     */
    inner class RideTopBannerAdapter(
        private val width: Int, private val height: Int
    ) : BaseQuickAdapter<AdvertInfo, BaseViewHolder>(R.layout.bwtad_item_gallery_banner, null) {


        override fun convert(helper: BaseViewHolder, item: AdvertInfo) {
            val clRootView = helper.getView<View>(R.id.cl)
            val clRootParams = clRootView.layoutParams
            // Each bind forces the item root to the size computed in init: 90% of the screen width
            // at a 1026:390 ratio.
            clRootParams.width = width
            clRootParams.height = height
            clRootView.layoutParams = clRootParams
            val ivAdv = helper.getView<ImageView>(R.id.iv_adv)
            // Uses the same placeholder rule and 8 dp rounded crop as the single image, combined
            // into one transformation.
            val requestOptionsPerson: RequestOptions = if (mDefaultId > 0) {
                RequestOptions().placeholder(mDefaultId).error(mDefaultId)
            } else {
                RequestOptions()
            }
            Glide.with(ivAdv)
                .load(item.resourceUploadPatch)
                .apply(requestOptionsPerson)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(DensityUtil.dp2px(mContext, 8f)))).into(ivAdv)

        }
    }

}
