/*
 * Shows a home screen list of menu groups supplied by a presenter, wrapped in a pull-to-refresh
 * container and a loading-status layer, with a video ad layout and a floating shortcut over it.
 * onCreateView inflates the binding and runs initView and then initData, which wire the adapter,
 * loading layer, refresh listener, float view, EventBus subscription and a router interceptor;
 * onDestroyView undoes the EventBus, router and presenter hooks and clears the binding. The
 * presenter's view callbacks fill the adapter and store posMap, whose entries are later looked up
 * to scroll the list. EventBus events then drive video playback, the FLAG_SECURE window flag,
 * float view visibility and a once-only interstitial ad.
 */
package com.torderix.metro.homebusiness_v3.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.torderix.business.utils.ToolBox
import com.torderix.business.widget.startloading.Start
import com.torderix.loading.Loading
import com.torderix.loading.ReloadListener
import com.torderix.loading.callback.IStatus
import com.torderix.loading.callback.StatusError
import com.torderix.loading.callback.StatusSuccess
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.event.RecePopUpAdvertEvent
import com.torderix.metro.bwtadui.newui.fullscreen.VideoLayout
import com.torderix.metro.bwtadui.newui.fullscreen.video.VideoHandler
import com.torderix.metro.bwtadui.newui.fullscreen.video.VideoHandlerImpl
import com.torderix.metro.homebusiness_common.R
import com.torderix.metro.homebusiness_common.contract.RideCodeBusinessHomeContract
import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding
import com.torderix.metro.homebusiness_v3.adapter.HomeRideCodeContainerAdapter
import com.torderix.metro.homebusiness_v3.adapter.preLoadLayoutManager
import com.torderix.metro.homebusiness_v3.handlerimpl.AdHandlerImpl
import com.torderix.metro.homebusiness_v3.handlerimpl.GuideViewHandler
import com.torderix.metro.homebusiness_v3.handlerimpl.GuideViewHandlerImpl
import com.torderix.metro.homebusiness_v3.handlerimpl.PushHandler
import com.torderix.metro.homebusiness_v3.handlerimpl.PushHandlerImpl
import com.torderix.metro.homebusiness_v3.handlerimpl.StatusViewHandler
import com.torderix.metro.homebusiness_v3.handlerimpl.StatusViewHandlerImpl
import com.torderix.metro.homebusiness_v3.handlerimpl.SystemNavigationHandlerImpl
import com.torderix.metro.homebusiness_v3.handlerimpl.UiHandler
import com.torderix.metro.homebusiness_v3.handlerimpl.UiHandlerImpl
import com.torderix.metro.homebusiness_v3.presenter.RideCodeBusinessItemPresentData
import com.torderix.metro.push.PushModule
import com.torderix.metro.push.entity.BwtPushMessage
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.tools.StatusBarUtil
import com.torderix.metro.uikit.FloatView
import com.torderix.router.RouteNameInterceptor
import com.torderix.router.Router
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Status, guide, video, push and UI calls are forwarded by class delegation to one Impl instance
 * each, created with the fragment; both refresh-library OnRefreshListener interfaces are
 * implemented, so either layout type can call back into the same reload logic.
 */
class ListFragment : BaseFragment(), RideCodeBusinessHomeContract.View, ReloadListener,
                     OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener,
                     StatusViewHandler by StatusViewHandlerImpl(),
                     GuideViewHandler by GuideViewHandlerImpl(),
                     VideoHandler by VideoHandlerImpl(), PushHandler by PushHandlerImpl(),
                     UiHandler by UiHandlerImpl(),
                     Serializable {

    /**
     * Set in onCreateView and nulled in onDestroyView; code that may run after the view is gone
     * reads this field with ?. instead of the throwing binding getter.
     */
    private var _binding: HomeBusinessContainerRidecodeFragmentBinding? = null
    /**
     * Null until fillMenuData runs; maps integer keys to adapter positions, so scroll requests
     * made before data arrives find nothing, or fall back to 0 in scrollToRideCode.
     */
    private var posMap: Map<Int, Int>? = null
    private var loading: Loading? = null
    /**
     * Turned true just before the interstitial is shown, so showInterstitialAd runs at most once
     * per fragment instance.
     */
    var isShowAd = false;
    /**
     * Assigned only when the host activity is a BaseActivity; otherwise every float view call
     * through it is skipped by the safe call.
     */
    private var mBaseActivity: BaseActivity? = null
    /** Added to the global router with each new view, removed again in onDestroyView. */
    private var mRouteInterceptor: RouteNameInterceptor? = null
    var mVideoLayout: VideoLayout? = null
    private val TAG: String = "ListFragment"
    private val mSystemNavigationHandler: SystemNavigationHandlerImpl by lazy {
        SystemNavigationHandlerImpl()
    }
    /**
     * Built in initView from the current binding, so each new view gets its own adapter.
     */
    private lateinit var mAdapter: HomeRideCodeContainerAdapter
    private val mPresenter: RideCodeBusinessItemPresentData by lazy {
        RideCodeBusinessItemPresentData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate runs, so the value is already false for anything the base
        // class does during its own onCreate.
        isShowInterstitialAd = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View{
        // Inflated first: initView, initData and the adapter all go through binding.
        _binding = HomeBusinessContainerRidecodeFragmentBinding.inflate(inflater, container, false)
        activity?.let {
            StatusBarUtil.setTranslucentForImageView(it, 0, null)
        }
        initView(binding.root)
        initData()
        return binding.root
    }

    private fun getBgAds() {
        // An empty ad list leaves the layout unchanged; the update is launched on
        // Dispatchers.Main, so it runs on the main thread whichever thread delivers the callback.
        getBgAds(mBaseActivity) { ads ->
            if (ads.isNotEmpty()) {
                MainScope().launch(Dispatchers.Main) {
                    mVideoLayout?.updateView(ads)
                }
            }
        }
    }

    private fun initView(view: View) {
        // Prefetches up to 20 items ahead; together with the 10-view cache below this keeps more
        // rows built off-screen.
        binding.parentRv.layoutManager = preLoadLayoutManager(context).apply {
            initialPrefetchItemCount = 20
        }
        // Starts with an empty list; rows arrive later through setNewData in fillMenuData.
        mAdapter = HomeRideCodeContainerAdapter(binding, getCurActivity(), this, arrayListOf())
        binding.parentRv.adapter = mAdapter
        val statusBarHeight = ToolBox.getStatusBarHeight()
        binding.parentRv.setStickyHeight(statusBarHeight)
        binding.parentRv.setItemViewCacheSize(10)
        // Posted, so the height is applied on a later main-thread pass rather than during
        // inflation.
        binding.statusBar.post {
            binding.statusBar.layoutParams.height = statusBarHeight
        }
        binding.statusBar.visibility = View.VISIBLE
        mPresenter.attachView(this)
        // Wraps rootView and shows the Start status until the presenter calls stopLoading or
        // errorLoading; taps on reload arrive in onReloadClick.
        loading = Loading.get(binding.rootView as ViewGroup)
        loading?.status(Start::class.java)
        loading?.setReloadListener(this)
        binding.srlContainer.init()
        binding.srlContainer.setEnableLoadMore(false)
        // The cast picks the newer library's listener overload, since the fragment implements both
        // interfaces.
        binding.srlContainer.setOnRefreshListener(this as OnRefreshListener)
        initStatusLinkRv(binding, binding.statusBar)
        val baseActivity = getCurActivity()
        if (baseActivity is BaseActivity) {
            this.mBaseActivity = baseActivity
            // The 150 dp top margin is in effect only while paramsFloatView configures the float
            // view and is reset to 0 right after, so this order must be kept.
            FloatView.MARGIN_TOP_DEFAULT = ToolBox.dip2px(150f)
            Intent().run {
                putExtra(FLOAT_CODE, "1")
                mBaseActivity?.paramsFloatView(this)
            }
            mBaseActivity?.run {
                // The float view starts hidden and is shown only when the ride code leaves the
                // screen; tapping it scrolls back to the ride code.
                setFloatViewVisibility(FLOAT_CODE, View.GONE)
                setFloatViewClickListener(
                        FLOAT_CODE
                ) { scrollToRideCode() }
            }

            FloatView.MARGIN_TOP_DEFAULT = 0
        }
        PushModule.isNeedMessageEvent = true
        updateBG(resources.getString(R.string.homd_ad_bg), binding)
        loadGuideView(this, R.id.guide_container)
        TorderixAdManager.bgColor = resources.getString(R.string.homd_ad_bg)
        // A new VideoLayout is made for each view; the container is cleared first so it never
        // holds two, and it is added at full width and 644 dp high.
        mVideoLayout = VideoLayout(requireContext())
        binding.adContainer.removeAllViews()
        binding.adContainer.addView(mVideoLayout, ViewGroup.LayoutParams.MATCH_PARENT, ToolBox.dip2px(644f))
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the pair must stay balanced per view.
        EventBus.getDefault().register(this)
    }

    companion object {
        private const val FLOAT_CODE = "floatCode"
        private const val SHOW_RIDE_CODE = "showridecode"
    }

    private fun initData() {
        getBgAds()
        handlerInOutMessage()
        // 打开 BWTMetroSDKPage 时滚动到乘车码
        mRouteInterceptor = RouteNameInterceptor { name ->
            if (name == "BWTMetroSDKPage") {
                _binding?.parentRv?.post {
                    scrollToRideCode()
                }
            }
            return@RouteNameInterceptor false
        }
        Router.getInstance().addRouteNameInterceptor(mRouteInterceptor)
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    fun onPushEvent(busMessage: BwtPushMessage) {
        // Only messages whose customInfo reports isMsxPaySuccess are handled; types 0 and 1 both
        // scroll to the position stored under key 118, and nothing happens if posMap or that key
        // is missing.
        if (!busMessage.customInfo.isMsxPaySuccess) {
            return
        }
        if (busMessage.type == 1 ||
                busMessage.type == 0) {
            val pos = posMap?.get(118)
            Log.d(TAG, "onPushEvent:收到进站通知 pos = $pos")
            pos?.let { scrollToPosition(binding, it) }
        }
    }

    /**
     * Sticky, so the last CommBizEvent posted before registration is delivered at once; other keys
     * are ignored, and any content other than "show" is treated as the ride code leaving the
     * screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRideCodeExposure(event: CommBizEvent) {
        if (TextUtils.equals("RIDE_CODE_EXPOSURE", event.key) ) {
            if (event.content == "show") {
                // 乘车码曝光
                mVideoLayout?.setPlay(true)
                // FLAG_SECURE is set while the ride code is visible and cleared when it leaves, so
                // screenshots are blocked only in that window.
                toggleDisableScreenCapture(true, this@ListFragment.getCurActivity().window)
                mBaseActivity?.setFloatViewVisibility(FLOAT_CODE, View.GONE)
            } else {
                // 乘车码移出屏幕
                mVideoLayout?.setPlay(false)
                toggleDisableScreenCapture(false, this@ListFragment.getCurActivity().window)
                mBaseActivity?.setFloatViewVisibility(FLOAT_CODE, View.VISIBLE)
                if (!isShowAd) {
                    isShowAd = true
                    showInterstitialAd()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdBgRefresh(curInfo: AdvertInfo) {
        updateBG(curInfo.bgColor, binding)
    }

    override fun onPause() {
        super.onPause()
        // Posted on each pause, whether or not an in/out station view is showing.
        EventBus.getDefault().post(CommBizEvent("HIDE_IN_OUT_STATION", ""))
    }

    override fun onDestroyView() {
        // Subscriptions and the interceptor are removed before the binding is cleared, so no event
        // or route callback reaches a null binding through this fragment.
        EventBus.getDefault().unregister(this)
        Router.getInstance().removeRouteNameInterceptor(mRouteInterceptor)
        mPresenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showCaringWindow(isSHow: Boolean, url: String?) {
        if (!isSHow) {
            binding.tvCaringPrompt.visibility = View.GONE
        } else {
            // Even when shown is requested, CaringManager.showWindow decides visibility, while the
            // image is still loaded with the placeholder used on error.
            val showWindow = CaringManager.showWindow()
            binding.tvCaringPrompt.visibility = if (showWindow) View.VISIBLE else View.GONE
            Glide.with(requireActivity())
                    .load(url)
                    .placeholder(R.drawable.home_business_caring)
                    .error(R.drawable.home_business_caring)
                    .into(binding.tvCaringPrompt)
        }
    }

    override fun refreshFinish() {
        binding.srlContainer.finishRefresh()
    }

    override fun getCurActivity(): FragmentActivity {
        return requireActivity()
    }

    override fun updateToolbar(data: ModuleGroupV3?) {
        binding.viewToolbarMsx.setToolbarData(data)
    }

    override fun updateToolbarRightData(data: ModuleGroupV3?) {
        binding.viewToolbarMsx.setRightIconData(data)
    }

    override fun fillMenuData(menus: List<ModuleGroupV3>, posList: Map<Int, Int>) {
        mAdapter.setNewData(menus)
        posMap = posList
        // The position under key 37 is passed on, or -1 when posList has no such entry.
        mAdapter.updateBusinessView(posList[37] ?: -1)
    }

    override fun fillBottomFloatData(menus: ModuleGroupV3?) {
        // The bottom view is visible only for non-null data, yet setData is called with null too.
        binding.bottomView.visibility = if (null != menus) View.VISIBLE else View.GONE
        binding.bottomView.setData(menus)
    }

    override fun showAds() {
        EventBus.getDefault().post(CommBizEvent("showAds", ""))
    }

    override fun startLoading() {
        loading?.status(Start::class.java)
    }

    override fun stopLoading() {
        loading?.status(StatusSuccess::class.java)
    }

    override fun errorLoading() {
        loading?.status(StatusError::class.java)
    }

    override fun onReloadClick(statusCallBack: Class<out IStatus>?) {
        // Reload tap, and both pull-to-refresh callbacks below, do the same two things: refresh
        // presenter data and fetch background ads again.
        mPresenter.refreshData()
        getBgAds()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.refreshData()
        getBgAds()
    }


    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        mPresenter.refreshData()
        getBgAds()
    }

    private fun scrollToRideCode(smooth: Boolean = true) {
        // Falls back to position 0, the list top, when posMap is null or lacks key 116.
        val pos = posMap?.get(116) ?: 0
        if (smooth) {
            // A smooth scroll starts at once and a direct jump to the same position follows 100 ms
            // later; the delayed call reads _binding, so it does nothing if the view is destroyed
            // by then.
            Handler().postDelayed({
                _binding?.parentRv?.scrollToPosition(pos)
            }, 100)
            binding.parentRv.smoothScrollToPosition(pos)
        } else {
            binding.parentRv.scrollToPosition(pos)
        }
        // Posted on every call, including those from the router interceptor and onResume.
        EventBus.getDefault().post(CommBizEvent("CLICK_FLOAT_CODE", ""))
    }

    override fun onResume() {
        super.onResume()
        // One-shot argument: it is reset to "0" so later resumes do not scroll again, and the jump
        // is done without animation.
        if (arguments?.getString(SHOW_RIDE_CODE) == "1") {
            arguments?.putString(SHOW_RIDE_CODE, "0")
            scrollToRideCode(false)
        }
        mSystemNavigationHandler.transparentNavigationBar(this.getCurActivity())
    }

    private fun toggleDisableScreenCapture(toggle: Boolean, window: Window?) {
        if (toggle) {
            window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewPopUpAdvertEvent(event: RecePopUpAdvertEvent?) {
        // Events with no event object or no advertInfo are dropped; each shown popup uses a new
        // AdHandlerImpl.
        if (event == null) {
            return
        }
        if (null == event.advertInfo) {
            return
        }
        AdHandlerImpl().showPopUpAdvert(
                this.getCurActivity(),
                event.advertInfo,
                event.className,
                event.fromAfterChangeCity
        )
    }

    /**
     * Throws when _binding is null, before onCreateView or after onDestroyView, so only code
     * running while the view exists uses it.
     */
    private val binding get() = _binding!!
}
