/*
 * Runs one banner ad slot: it loads the slot's adverts for the current city, tells the view to
 * show a single image or a rotating pager, logs show and click events, and follows jump links.
 * Auto-rotation is a loop between mRunnable and a CycleViewPagerHandler. The runnable sends WHEEL
 * or WHEEL_WAIT, and the handler either advances the page or keeps waiting, then reposts the
 * runnable after mTime. The view reports position, manual scrolling and release time through the
 * setters, which the loop reads so it does not advance while the user swipes. onResume, onPause,
 * onDestory and detachView stop or restart the loop.
 */
package com.torderix.metro.bwtadui.business.banner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResult
import com.torderix.metro.bwtadui.cycleview.CycleViewPagerHandler
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil
import com.torderix.metro.bwtadui.model.AdModelManager
import com.torderix.metro.extensions.CollectionExtensions
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.router.Router

class BannerPresenter(private var mContext: Context?) :
    BannerContract.Presenter() {
    /**
     * Page index reported by the view; the handler computes the next page from it.
     */
    private var mCurrentPosition = 0
    /**
     * Number of images; while it is 0 the handler ignores both messages, so rotation never moves.
     */
    private var mViewSize = 0

    //是否可关闭
    private var mClosedAble = false

    //是否处于暂停状态
    private var mPause = false

    //释放时间
    private var mReleaseTime: Long = 0

    //正在手动轮播
    private var mScrolling = false

    //是否需要自动轮播
    private var mIsWheel = true
    /**
     * Intervals below this turn auto-rotation off through isCarousel, e.g. 2 s from the server
     * becomes 2000 ms.
     */
    private val MIN_CAROUSEL_TIME = 3000
    /**
     * Also the delay between runnable posts.
     */
    private var mTime = 3000 //轮播间隔(ms)，服务器返回s，本地转换为ms

    private var mHandler: CycleViewPagerHandler? = null
    /**
     * Each run checks whether a full interval has passed since mReleaseTime. Example: with mTime
     * 3000 and a release 1000 ms ago, 1000 > 2500 is false, so WHEEL_WAIT is sent and the page
     * does not jump right after a swipe.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            // If any check fails, the loop ends here because nothing reposts the runnable;
            // onResume or startCycleTimeTask must post it again.
            if (isCarousel() && mContext != null && mIsWheel && !mPause && mHandler != null) {
                //处于自动轮播状态   或者   处于动画状态
                if (System.currentTimeMillis() - mReleaseTime > mTime - 500) {
                    //时间超过轮播时间(允许误差500ms)
                    mHandler!!.sendEmptyMessage(WHEEL) //发送轮播消息
                } else {
                    mHandler!!.sendEmptyMessage(WHEEL_WAIT) //发送等待消息
                }
            }
        }
    }

    override fun attachView(view: BannerContract.View) {
        super.attachView(view)

    }

    override fun detachView() {
        super.detachView()
        // Nulling the context also stops mRunnable, which checks mContext before sending anything.
        mContext = null
    }

    private fun isCarousel(): Boolean {
        return MIN_CAROUSEL_TIME <= mTime
    }

    override fun onResume() {
        mPause = false
        if (mHandler != null) {
            //继续轮播
            mReleaseTime = System.currentTimeMillis()
            // Removing first keeps a single pending runnable, so resuming twice does not double
            // the tick rate.
            mHandler?.removeCallbacks(mRunnable)
            mHandler?.postDelayed(mRunnable, mTime.toLong())
        }
    }

    override fun onPause() {
        //暂停
        mHandler?.removeCallbacks(mRunnable)
    }

    override fun onDestory() {
        if (mHandler != null) {
            mHandler?.removeCallbacks(mRunnable)
            // Dropping the handler makes the next startCycleTimeTask build a new one.
            mHandler = null
        }
    }

    override fun checkNeedClose(advertInfo: AdvertInfo) {
        // Banners not marked closable skip all close handling.
        if (!mClosedAble) return
        if (TextUtils.isEmpty(advertInfo.advertisementId)) {
            view?.closeBanner()
            return
        }
        //判断用户是否主动关闭了该广告位
        if (advertInfo.autoUserCloseType) {
            // The user's close choice is stored per city and ad space code, so the same space can
            // still appear in another city.
            if (BwtAdvertSpUtil.isSpaceIdClose(mContext, CityManager.getCurrCityId(),
                    advertInfo.adspaceCode
                )
            ) {
                //用户已关闭,不再显示
                view?.closeBanner()
            } else {
                //用户还没有关闭，显示关闭按钮,Visible
                view?.showCloseButton(advertInfo.adspaceCode)
            }
        }
    }

    override fun setImageSize(size: Int) {
        this.mViewSize = size
    }

    override fun setCloseAble(closeAble: Boolean) {
        mClosedAble = closeAble
    }

    override fun setWheel(wheel: Boolean) {
        mIsWheel = wheel
    }

    override fun setCurrentPosition(currentPosition: Int) {
        this.mCurrentPosition = currentPosition
    }

    override fun setIsScrolling(isScrolling: Boolean) {
        this.mScrolling = isScrolling
    }

    override fun setReleaseTime(releaseTime: Long) {
        this.mReleaseTime = releaseTime
    }

    override fun startCycleTimeTask() {
        if (mHandler == null) {
            // Created once and reused; later calls only post the runnable again.
            mHandler = object : CycleViewPagerHandler(mContext) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    if (msg.what == WHEEL && mViewSize != 0 && mHandler != null) {
                        val viewPagerSize = mViewSize //图片数量
                        if (!mScrolling) { //不是手动轮播
                            // Wraps to the first page after the last: with 5 images at position 4,
                            // (4+1)%5 = 0.
                            val mCurrentPostion = (mCurrentPosition + 1) % mViewSize //位置
                            if (mCurrentPostion == viewPagerSize) { //到了最后一页 至为第一页
                                view?.setCurrentItem(0, false)
                            } else { //更新页面位置
                                view?.setCurrentItem(mCurrentPostion, true)
                            }
                        }
                        // The interval restarts even while the user scrolls, so the next automatic
                        // move waits a full mTime after this tick.
                        mReleaseTime = System.currentTimeMillis() //释放时间
                        mHandler?.removeCallbacks(mRunnable)
                        mHandler?.postDelayed(mRunnable, mTime.toLong())
                    } else if (msg.what == WHEEL_WAIT && mViewSize != 0 && mHandler != null) {
                        //等待时间 <= 轮播时间(注意是继续等待，而不是开始等待)
                        mHandler?.removeCallbacks(mRunnable)
                        // mReleaseTime is not reset here, so the wait still counts from the user's
                        // last release.
                        mHandler?.postDelayed(mRunnable, mTime.toLong())
                    }
                }
            }
        }
        if (mIsWheel) { //首次进入，开始计时
            // The runnable re-checks the carousel interval and pause state when it fires.
            mHandler!!.postDelayed(mRunnable, mTime.toLong())
        }
    }

    override fun stopCycleTimeTask() {
        mHandler?.removeCallbacks(mRunnable)
    }

    override fun onClick(advertInfo: AdvertInfo) {
        val jumpUrl = advertInfo.jumpLink
        // Empty links do nothing, not even the click log.
        if (!TextUtils.isEmpty(jumpUrl)) {
            //统计广告点点击
            TorderixAdManager.getInstance()!!.addLogs(
                2,
                advertInfo.advertisementId,
                advertInfo.adspaceCode,
                advertInfo.adMaterielId
            )
            // Links with a scheme are first matched against a map of package name to URL prefix
            // and otherwise go to URL routing; links without a scheme are used as route names.
            if (jumpUrl.contains("://")) {
                //网址
                val iterator: Iterator<String> = CommBizManager.getmSchemePackage().keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value: String = CommBizManager.getmSchemePackage().get(key)!!
                    // A matching prefix ends the handling: the link opens with ACTION_VIEW only
                    // when the keyed package is installed, and otherwise nothing happens and the
                    // router is not tried.
                    if (jumpUrl.startsWith(value)) {
                        if (CommonUtil.checkApkExist(mContext, key)) {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(jumpUrl)
                            )
                            mContext!!.startActivity(intent)
                        }
                        return
                    }
                }
                Router.getInstance().buildWithUrl(jumpUrl).navigation(mContext)
            } else {
                Router.getInstance().buildWithName(jumpUrl).navigation(mContext)
            }
        }

    }

    override fun onShow(advertInfo: AdvertInfo) {
        //统计广告点展示
        TorderixAdManager.getInstance()!!.addLogs(
            1,
            advertInfo.advertisementId,
            advertInfo.adspaceCode,
            advertInfo.adMaterielId
        )
    }

    override fun getAdverts(spaceId: String) {
        val cityId = CityManager.getCurrCityId()
        // City ids up to 86 make no request.
        if (cityId <= 86) {
            return
        }
        getAdvertsFromServer(arrayOf(spaceId))
    }

    override fun getAdvertsFromServer(spaceId: Array<String>) {
        val cityId = CityManager.getCurrCityId()
        if (cityId <= 86) {
            return
        }
        // All ids are requested, but only spaceId[0] is used when saving the default image below.
        if (spaceId.isEmpty()) {
            return
        }
        AdModelManager.getAdvertInfo(spaceId, false).execute1({
            // Only the first element of the result is read; a null or empty list closes the
            // banner.
            if (!it.isNullOrEmpty()) {
                //保存默认图
                val spaceDefaultImage: String? = it[0]?.adspaceDefaultResourcePath
                // Saves the space's default image per city and space id whenever the server
                // provides one.
                if (!TextUtils.isEmpty(spaceDefaultImage)) BwtAdvertSpUtil.saveAdvertDefaultByCityAndSpaceId(
                    mContext,
                    "" + cityId,
                    spaceId[0],
                    spaceDefaultImage
                )
                val bwtAdvertInfo = BwtAdvertDataHelper.convert(it[0])
                if (CollectionExtensions.isNotNullOrEmpty(bwtAdvertInfo)) {
                    val advert = AdvertInfoResult()
                    advert.cacheTime = System.currentTimeMillis()
                    advert.setAdvertInfos(bwtAdvertInfo)
                    advert.updateInterval = bwtAdvertInfo[0].updateInterval
                    // The rotation interval comes from the first advert in seconds: 4 becomes 4000
                    // ms, while 2 becomes 2000 ms, which disables the carousel.
                    mTime = bwtAdvertInfo[0].carouselInterval * 1000
                    // Two or more adverts use the rotating pager; one advert uses a single image.
                    if (bwtAdvertInfo.size > 1) {
                        // 有轮播图的时候

                        view?.showCycleView(bwtAdvertInfo)
                    } else {
                        view?.showSingleView(bwtAdvertInfo[0])
                    }
                } else {
                    view?.closeBanner()
                    val advert = AdvertInfoResult()
                    advert.cacheTime = System.currentTimeMillis()
                }
            } else {
                view?.closeBanner()
                val advert = AdvertInfoResult()
                advert.cacheTime = System.currentTimeMillis()
            }
        }, {
            // Any request failure closes the banner and logs only the exception message.
            view?.closeBanner()
            Logger.d(
                TAG,
                this.javaClass.getName(),
                "getAdvertsFromServer",
                "getAdvertsFromServer--> Consumer " + it?.message
            )
        })
    }

    override fun startSingleTimeTask() {

    }

    companion object {
        private const val TAG = "BannerPresenter"

        /**
         * Message codes passed between mRunnable and the handler built in startCycleTimeTask.
         */
        private const val WHEEL = 100 //转动
        private const val WHEEL_WAIT = 101 //等待
    }
}
