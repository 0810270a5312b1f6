/*
 * Runs the ride code screen: it inflates the view binding, styles the title bar and background per
 * city, and hands most UI work to four handler objects through Kotlin interface delegation.
 * onViewCreated calls initView and then initData, which gets the view model and starts flow
 * collectors that refresh the ad, menus, YRC state and tabs. On resume and pause, onVisibleChange
 * turns screen protections on or off and runs the city and ticket checks. The binding only exists
 * between onCreateView and onDestroyView, so every view access uses safe calls.
 */
package com.torderix.metro.ridecode.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.extensions.IntExtensions
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core._data.entity.event.RideCodeResumeEvent
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideFragmentBasicBinding
import com.torderix.metro.ridecode.ui.handler.basic.ElementaryUiHandler
import com.torderix.metro.ridecode.ui.handler.basic.ElementaryUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.basic.TabConfigUiHandler
import com.torderix.metro.ridecode.ui.handler.basic.TabConfigUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.basic.TitleBarUiHandler
import com.torderix.metro.ridecode.ui.handler.basic.TitleBarUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandler
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.termticket.CqTermTickerHandlerImpl
import com.torderix.metro.ridecode.ui.handler.termticket.CqTermTicketHandler
import com.torderix.metro.ridecode.ui.helper.AppConsoleMenuUtil
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.viewmodel.MRCBasicViewModel
import com.torderix.metro.ridecode.ui.viewmodel.SuHealthCodeUtilityViewModel
import com.torderix.metro.skinlib.manager.base.BaseSkinFragment

import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus

/**
 * Each delegate instance is created when the fragment object is constructed and is kept across
 * view recreations; calls such as initTabs' helpers, showYRCDialog and goTabByIndex are forwarded
 * to it.
 */
class BasicFragment : BaseSkinFragment(),
    ElementaryUiHandler by ElementaryUiHandlerImpl(),
    TabConfigUiHandler by TabConfigUiHandlerImpl(),
    TitleBarUiHandler by TitleBarUiHandlerImpl(),
    YRCUiHandler by YRCUiHandlerImpl() {

    /**
     * Set in onCreateView and cleared in onDestroyView; any access outside that window becomes a
     * no-op.
     */
    private var binding: RideFragmentBasicBinding? = null
    /**
     * Stays null until initViewModel runs from onViewCreated; flow collectors and
     * requestRCTabConfig use safe calls because of this.
     */
    private var mViewModel: MRCBasicViewModel? = null

    /**
     * Kept apart from the view so setBackShow can be called before the view exists; initView
     * applies it through showBackIcon. Defaults to hidden.
     */
    private var mShowBackIcon = false

    /**
     * TermTicket相关处理
     */
    private val cqTermTicketHandler: CqTermTicketHandler = CqTermTickerHandlerImpl()

    /**
     * Empty override, so a status bar colour set through the base class has no effect here; the
     * statusBar view in the layout is coloured instead, for example in initTitleBar.
     */
    override fun setStatusBarColor(color: Int) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RideFragmentBasicBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown but before the binding is cleared, so delegates can still
        // reach the views.
        onUIDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        immersiveTitleBar(binding?.statusBar)
        initTopBarCoupon(binding?.tvCoupon)
        showBackIcon()
        // Tapping the title opens the YRC dialog; initTabs sets the same action again once the
        // tabs exist.
        setupTitle(binding?.tvTopbarTitle) { showYRCDialog(context) }
        initListener()
        initTitleBar()
        cqTermTicketHandler.initBindingViewParams(lifecycleScope)

        // 设置背景
        val bgResId = MRCUiHelper.rootBackgroundOfCity
        // The resource id depends on the current city. If the fragment has no context, the
        // background is set to null.
        binding?.root?.background = context?.let { ContextCompat.getDrawable(it, bgResId) }
    }


    private fun initListener() {
        // A back tap closes the whole hosting activity, not just this fragment.
        binding?.ivTopbarBack?.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                activity?.finish()
            }

        })
    }

    /**
     * Suzhou gets a 16dp bottom margin only when the caring switch is on, and Hefei always gets
     * 10dp. Hefei also gets a solid background colour on both bars. The cast needs clTitleBar to
     * have LinearLayout parameters and a binding that is present, or it throws.
     */
    private fun initTitleBar() {
        if (CityHelper.isSuZhou()) {
            if (CaringManager.getSwitch()) {
                val layoutParams = binding?.clTitleBar?.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = IntExtensions.getDp(16)
                binding?.clTitleBar?.layoutParams = layoutParams
            }
        } else if (CityHelper.isHefei()) {
            val layoutParams = binding?.clTitleBar?.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = IntExtensions.getDp(10)
            binding?.clTitleBar?.layoutParams = layoutParams
        }
        if (CityHelper.isHefei()) {
            binding?.statusBar?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ridecode_background_hefei
                )
            )
            binding?.clTitleBar?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ridecode_background_hefei
                )
            )
        }
    }


    /**
     * initViewModel must run first: initTabConfig may call requestRCTabConfig on mViewModel, and
     * its result only reaches initTabs through a collector that is already registered.
     */
    private fun initData() {
        // 初始化ViewModel
        initViewModel()

        // 初始化YRC配置
        initYRCViewModel(context, this, lifecycleScope)

        // 初始化Tab配置
        lifecycleScope.launchWhenStarted { initTabConfig() }
    }

    private fun initViewModel() {
        // The returned instance is thrown away; this call only creates
        // SuHealthCodeUtilityViewModel in this fragment's ViewModelStore so that later lookups
        // with the same owner find it.
        ViewModelProvider(this).get(SuHealthCodeUtilityViewModel::class.java)
        mViewModel = ViewModelProvider(this).get(MRCBasicViewModel::class.java)
        addFlowObserver()
    }

    /**
     * Each collector pauses while the lifecycle is below STARTED and is cancelled when the
     * fragment is destroyed. If mViewModel were null, collect is skipped and the coroutine ends at
     * once.
     */
    private fun addFlowObserver() {
        // 广告更新通知
        lifecycleScope.launchWhenStarted {
            mViewModel?.mReceiveAdFlow?.collect {
                // Comparing with true makes a null or false value do nothing.
                if (it == true) {
                    refreshAd()
                }
            }
        }

        // 更新右上角菜单入口
        lifecycleScope.launchWhenStarted {
            mViewModel?.mTopMenuModulesFlow?.collect {
                initTopBarMenus(binding?.tvTopbarRight, it)
            }
        }

        // 更新YRC功能状态
        lifecycleScope.launchWhenStarted {
            mViewModel?.mEnableYRCFlow?.collect {
                // true == it maps a null emission to false, which disables the feature.
                toggleYRCFeature(true == it)
            }
        }

        // 更新Tab配置
        lifecycleScope.launchWhenStarted {
            mViewModel?.mTabsModulesFlow?.collect { initTabs(it) }
        }
    }

    /**
     * 初始化Tab配置信息数据
     */
    private fun initTabConfig() {
        // In single-tab mode, one tab that shows the metro page is built locally. Otherwise the
        // config is requested, and the tabs arrive later through mTabsModulesFlow.
        if (!ConfigHelper.isConfigMultiTabComponent()) {
            val tabEntity = MRCUiHelper.TabEntity(menuPageUrl = AppConsoleMenuUtil.getMetroPageUrl())
            initTabs(listOf(tabEntity))
        } else {
            mViewModel?.requestRCTabConfig()
        }
    }

    /**
     * 初始化Tab页面
     */
    internal fun initTabs(tabs: List<MRCUiHelper.TabEntity>) {
        // 设置ViewPager及TabLayout配置
        initViewPagerAndTabLayout(this, binding, tabs)

        // 设置标题点击监听，点击时展示YRC弹窗
        setClickTitleListener { showYRCDialog(context) }
    }

    override fun onResume() {
        super.onResume()
        // 页面可见
        onVisibleChange(true)
        // 打点
        TraceManager.onPageStartEvent("p_page_open_ride_code")
        BwtTraceManager.addEvent(BwtTraceEvent("ride_code".prefixExpose()))
        // 设置状态栏为浅色模式（深色字体）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR-ing the flag into the existing value keeps the other system UI flags and asks for
            // dark status bar icons (API 23+).
            val decorView = requireActivity().window.decorView
            var vis = decorView.systemUiVisibility
            vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            requireActivity().window.decorView.systemUiVisibility = vis
        }
    }

    /**
     * Mirrors onResume: it undoes the visibility toggles and closes the page trace that onResume
     * started.
     */
    override fun onPause() {
        super.onPause()
        // 页面不可见
        onVisibleChange(false)
        // 打点
        TraceManager.onPageStopEvent("p_page_open_ride_code")
    }

    /**
     * 页面可见状态改变时调用
     */
    private fun onVisibleChange(visible: Boolean) {
        // 禁止截屏
        toggleDisableScreenCapture(visible, activity?.window)
        // 保持亮屏
        toggleEnableScreenAlwaysOn(visible, activity?.window)
        // 屏幕亮度最大
        toggleEnableScreenBrightnessMax(visible, activity)

        // These checks run on every resume, not only on the first one.
        if (visible) {
            // 检查当前城市的YRC功能
            checkYRCInCurrentCity(context)
            // 通知乘车码页面已恢复
            EventBus.getDefault().post(RideCodeResumeEvent())
            // 检查Yi是否可用
            checkYiIsEnable()
            // 检查是否为支持的城市
            checkIsSupportCity(context)
            // 检查是否有TermTicket，有则切换到对应Tab，否则切换到地铁页面
            if (ConfigHelper.isEnableCqTermTicket()) {
                val cqTermTicketPageUrl =
                    getTabIndexByPageUrl(Constants.URL_RIDE_CQ_TERM_TICKET)
                // A negative index means no term ticket tab is configured, and then the current
                // tab is left as it is. Example: with tabs [metro, term ticket] the index is 1, so
                // a held ticket selects tab 1; otherwise the metro URL resolves to 0.
                if (cqTermTicketPageUrl >= 0) {
                    cqTermTicketHandler.checkHasTermTicket { hasTermTicket ->
                        if (hasTermTicket) {
                            goTabByIndex(cqTermTicketPageUrl)
                        } else {
                            goTabByIndex(
                                getTabIndexByPageUrl(AppConsoleMenuUtil.getMetroPageUrl())
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新广告位
     */
    internal fun refreshAd() {
        // 投递到根布局的消息队列中刷新Tab广告
        binding?.root?.post {
            // Posting to the root view defers the refresh to the view's message queue, after
            // pending layout work. Nothing runs if the binding is already gone.
            refreshTabAd()
        }
    }

    /**
     * 设置是否展示左上角后退按钮
     */
    fun setBackShow(isShow: Boolean) {
        // If called before the view exists, showBackIcon does nothing and initView applies the
        // stored flag later.
        mShowBackIcon = isShow
        showBackIcon()
    }

    /**
     * 展示后退按钮
     */
    private fun showBackIcon() {
        // Setting isVisible to false makes the icon GONE, so it takes up no space.
        binding?.ivTopbarBack?.isVisible = mShowBackIcon
    }
}
