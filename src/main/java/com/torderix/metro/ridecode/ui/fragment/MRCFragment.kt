/*
 * Shows the ride-code page for metro or bus, or the term-ticket or bike page, picked from a menu
 * URL passed in the fragment's arguments. Most behaviour comes from handler implementations joined
 * in by Kotlin interface delegation, and the fragment passes its lifecycle events on to them.
 * onViewCreated works in a fixed order: it reads the arguments into page flags and a service id,
 * hands the binding and those values to the handlers, then sets up feature-gated ride-code parts
 * on metro or bus pages only. Each onResume requests a new code and registers a load listener that
 * decides which guide or prompt to show.
 */
package com.torderix.metro.ridecode.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.logger.Logger
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding
import com.torderix.metro.ridecode.ui.handler.suzhou.SenselessSwitchMrcHandler
import com.torderix.metro.ridecode.ui.handler.suzhou.SenselessSwitchMrcHandlerImpl
import com.torderix.metro.ridecode.ui.handler.suzhou.SpecialPeopleHandler
import com.torderix.metro.ridecode.ui.handler.suzhou.SpecialPeopleHandlerImpl
import com.torderix.metro.ridecode.ui.handler.suzhou.SwitchMerchantHandler
import com.torderix.metro.ridecode.ui.handler.suzhou.SwitchMerchantHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.GuideUiHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.GuideUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.MRCModuleUiHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.MRCModuleUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.ChargeCardComponent
import com.torderix.metro.ridecode.ui.handler.tabitem.component.ChargeCardComponentImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCBikeFeatureHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCBikeFeatureHandlerImpl
import com.torderix.metro.ridecode.ui.handler.ticket.TicketHandler
import com.torderix.metro.ridecode.ui.handler.ticket.TicketHandlerImpl
import com.torderix.metro.ridecode.ui.helper.AppConsoleMenuUtil
import com.torderix.metro.ridecode.ui.helper.GuideHelper
import com.torderix.metro.ridecode.ui.utils.getActivity
import com.torderix.metro.skinlib.manager.base.BaseSkinFragment

/**
 * 乘车码 Fragment
 */
class MRCFragment : BaseSkinFragment(), MRCModuleUiHandler by MRCModuleUiHandlerImpl(),
    GuideUiHandler by GuideUiHandlerImpl(),
    TicketHandler by TicketHandlerImpl(),
    MRCBikeFeatureHandler by MRCBikeFeatureHandlerImpl(),
    SenselessSwitchMrcHandler by SenselessSwitchMrcHandlerImpl(),
    SwitchMerchantHandler by SwitchMerchantHandlerImpl(),
    ChargeCardComponent by ChargeCardComponentImpl() {

    /**
     * Holds the argument key that callers put the menu page URL under.
     */
    companion object {
        /**
         * 主页模块URL
         */
        const val KEY_MENU_PAGE_URL = "KEY_MENU_PAGE_URL"
    }

    /**
     * Set in onCreateView and set back to null in onDestroyView, so every access goes through safe
     * calls and does nothing outside that window.
     */
    var mBinding: RideFragmentMrcBinding? = null

    /**
     * Derived once in initArgument by comparing the menu URL against the known page URLs.
     */
    private var isMetro = false
    private var isBus = false
    private var isCqTermTicket = false

    /**
     * 当前页面是否为地铁、公交
     */
    private var mIsCurrPageMetroOrBus = false

    /**
     * 菜单模块
     */
    private var mMenuPageUrl: String? = null

    /**
     * Held as a field rather than a delegate, and shared by initSpecialPeopleMode, the code
     * layout's checker and performRCLogicWhenResume.
     */
    private var specialPeopleHandler: SpecialPeopleHandler = SpecialPeopleHandlerImpl()

    /**
     * 默认是 [ConfigHelper.getServiceId], 如果是公交对应的乘车码应该是 "02"
     */
    private var mServiceId = ConfigHelper.getServiceId()

    /**
     * Registered as a property initializer so it exists before the fragment is created, as
     * AndroidX result registration requires; only RESULT_OK passes on the "result" extra, which
     * may itself be null.
     */
    private val registryCapture =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleCaptureResult(result.data?.getStringExtra("result"))
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager adds the returned root view
        // itself.
        mBinding = RideFragmentMrcBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    /**
     * The empty override keeps the base skin fragment from changing the status bar colour for this
     * page.
     */
    override fun setStatusBarColor(color: Int) {
        // do not anything here
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initArgument has to run first because it sets mServiceId and mMenuPageUrl, which
        // viewBinding then hands to the delegated handlers before initViews and handleOnCreate
        // run.
        initArgument()
        viewBinding()
        initViews()
        handleOnCreate()
        mBinding?.realTimeInfoLayout?.onResume()

        // The charge card is set up only for service id "01", so bus pages, which use "02", never
        // get it.
        if (mServiceId == "01") {
            initializeChargeCard(this@MRCFragment)
        }
    }

    private fun initArgument() {
        // When the key is missing, the metro URL is used; when there is no arguments bundle at
        // all, the result is null, every page flag stays false, and viewBinding still falls back
        // to the metro URL.
        mMenuPageUrl = arguments?.getString(
            KEY_MENU_PAGE_URL,
            AppConsoleMenuUtil.getMetroPageUrl()
        )
        isMetro = mMenuPageUrl == AppConsoleMenuUtil.getMetroPageUrl()
        // Two different bus URLs both count as a bus page.
        isBus = mMenuPageUrl == AppConsoleMenuUtil.getBusPageUrl()
                || mMenuPageUrl == AppConsoleMenuUtil.getBusPageUr2()
        isCqTermTicket = mMenuPageUrl == Constants.URL_RIDE_CQ_TERM_TICKET
        mIsCurrPageMetroOrBus = isMetro || isBus

        if (isMetro) {
            // Code type 1 marks metro and 2 marks bus; for any other page the layout's code type
            // is left as it was.
            mBinding?.rideQrCodeLayout?.codeType = 1
        } else if (isBus) {
            mBinding?.rideQrCodeLayout?.codeType = 2
        }
        // For example, a bus URL gives "02", while a metro or other URL gives the configured
        // service id again.
        mServiceId = if (isBus) "02" else ConfigHelper.getServiceId()
    }

    private fun viewBinding() {
        initBindingViewParams(
            mServiceId, context, this,
            lifecycleScope, mBinding, mMenuPageUrl ?: AppConsoleMenuUtil.getMetroPageUrl()
        )
    }

    private fun initViews() {
        // The ride-code container is only visible on metro or bus pages.
        handleHidingRCComponent()
        if (mIsCurrPageMetroOrBus) {
            // 初始化关怀模式
            initCaringMode()
            // 初始化RCLayout
            initRideCodeLayout()
            // 初始化无感切换功能
            initSenselessSwitchFeature()
            // 初始化特殊人员
            initSpecialPeopleMode()
            // 初始化苏州商户切换
            initSwithMerchantFeature()
            // 乘车码曝光
            initRideCodeExport(mBinding?.rootLL)
        }

        // term ticket page
        if (isCqTermTicket && ConfigHelper.isEnableCqTermTicket()) {
            // The term-ticket stub is shown only when the URL is the Chongqing term-ticket
            // constant and the config turns that feature on.
            mBinding?.termTicketLayoutViewStub?.visibility = View.VISIBLE
        } else {
            mBinding?.termTicketLayoutViewStub?.visibility = View.GONE
        }

        // For suzhou bike procedure
        initSuzhouBikeProcedure()
    }


    /**
     * init SwitchMerchant Feature
     */
    private fun initSwithMerchantFeature() {
        // Does nothing unless the config turns on the Suzhou merchant switch.
        if (!ConfigHelper.featureSuzhouSwitchMerchant()) return
        setupSwitchMerchantEnvironment(context, lifecycleScope)
    }

    private fun handleHidingRCComponent() {
        mBinding?.llRideCode?.visibility = if (mIsCurrPageMetroOrBus) View.VISIBLE else View.GONE
    }

    /**
     * init Caring Mode
     */
    private fun initCaringMode() {
        if (!ConfigHelper.featureCaringMode()) return
        CaringManager.getSwitch()
    }

    private fun initSpecialPeopleMode() {
        if (!ConfigHelper.featureSuzhouSpecialPeople()) return
        // This fragment is passed twice, once for each of two separate parameter roles.
        specialPeopleHandler.setupEnvironment(
            getActivity(),
            this@MRCFragment,
            this@MRCFragment,
            lifecycleScope
        )
        specialPeopleHandler.apply {
            setupCountDownTextView(mBinding?.tvSpecialPeopleCountDown)
            // The first callback refreshes the code; the second puts the code layout into its
            // error state.
            setSpecialPeopleListener({
                // 刷新码
                mBinding?.rideQrCodeLayout?.startRequest()
            }, {
                // 显示错误页面
                mBinding?.rideQrCodeLayout?.uiError(null)
            })
        }
    }

    private fun initSenselessSwitchFeature() {
        if (!ConfigHelper.featureSuzhouSwitchCode()) return
        this@MRCFragment.setUpSenselessSwitchEnv(
            getActivity(),
            mBinding,
            this@MRCFragment,
            lifecycleScope
        )
    }

    /**
     * for adapter MRC UI in WuXi
     */
    private fun setMarginTop(view: View?, marginTop: Int) {
        // Converts dp to pixels, for example 16 at density 2.0 gives 32 px; assigning layoutParams
        // back makes the view lay itself out again.
        val px = (marginTop * resources.displayMetrics.density).toInt()
        view?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = px
            layoutParams = lp
        }
    }

    /**
     * initRideCodeLayout
     */
    private fun initRideCodeLayout() {
        // set title
        ConfigHelper.getMetroRideCodeComponentTitle()?.run {
            // An empty or null configured title leaves the title view as it was; in WuXi, bus
            // pages swap "地铁" for "公交" in the title and the code layout loses its top margin.
            if (isNotEmpty()) {
                mBinding?.tvTopbarTitle?.visibility = View.VISIBLE
                mBinding?.tvTopbarTitle?.text = this
                if (CityHelper.isWuXi()) {
                    mBinding?.tvTopbarTitle?.visibility = View.VISIBLE
                    if (isMetro) {
                        mBinding?.tvTopbarTitle?.text = this
                    } else if (isBus) {
                        mBinding?.tvTopbarTitle?.text = this.replace("地铁", "公交")
                    }
                    // cancel margin top
                    setMarginTop(mBinding?.rideQrCodeLayout, 0)
                }
            }
        }

        // The checker always allows the code when the special-people feature is off; otherwise the
        // handler decides.
        mBinding?.rideQrCodeLayout?.setSpecialPeopleChecker {
            LogHelper.e("!ConfigHelper.featureSuzhouSpecialPeople() ${!ConfigHelper.featureSuzhouSpecialPeople()}")
            if (!ConfigHelper.featureSuzhouSpecialPeople()) {
                // do not special people feature
                true
            } else {
                specialPeopleHandler.isSpecialPeoplePass()
            }
        }
        // Called after the checker is set, so the layout has it before it loads any data.
        mBinding?.rideQrCodeLayout?.initData(mServiceId, this, lifecycleScope)
    }

    /**
     * For suzhou bike procedure
     */
    private fun initSuzhouBikeProcedure() {
        // Only the bike page goes on to register the capture launcher, the module interceptor and
        // the capture hook.
        if (mMenuPageUrl != AppConsoleMenuUtil.getBikePageUrl()) return
        // init Registry
        initRegistry(context, registryCapture)
        // add module interceptor
        addModuleInterceptor(this)
        // Capture with new hook
        addCaptureHook { clickCapturingBike() }
    }


    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
        handleOnResume()
        // Only metro and bus pages refresh the code on resume.
        if (mIsCurrPageMetroOrBus) performRCLogicWhenResume()

        // 设置引导页
        mBinding?.rideQrCodeLayout?.addLoadSuccessListener {
            if (ConfigHelper.isShowGuideLayer() && !GuideHelper.hasGuideShowedBefore(context)) {
                showGuideView()
            } else if (mBinding?.tvAlternateCode?.visibility == View.VISIBLE &&
                !GuideHelper.hasBackupCodeGuideShowedBefore(context)
            ) {
                showBackupCodeGuideView()
            } else {
                prompt()
            }
        }
    }

    private fun performRCLogicWhenResume() {
        // Marks the layout visible before requesting, and onPause sets it back to hidden.
        mBinding?.rideQrCodeLayout?.onVisibleChange(true)
        mBinding?.rideQrCodeLayout?.startRequest()
        // 重庆项目
        showTermTicketDialog(context?.getActivity())
        // 初始化特殊人员
        specialPeopleHandler.initSpecialPeopleUtility()
        // 检查开关入口
        checkSenselessSwitchBtnStatus()
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause")
        handleOnPause()
        if (mIsCurrPageMetroOrBus) mBinding?.rideQrCodeLayout?.onVisibleChange(false)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * show guide view
     */
    private fun showGuideView() {
        // The load listener can fire after the page is paused, and requireActivity would throw if
        // the fragment were detached, so nothing is shown unless the fragment is resumed.
        if (!isResumed) {
            return
        }
        showGuideView(
            activity = requireActivity(),
            firstTargetView = mBinding?.flBottomComponent,
            secondTargetView = activity?.findViewById<ImageView>(R.id.ride_iv_code)
        ) {
            // prompt() runs once the guide finishes, so the prompt still appears after the first
            // guide.
            prompt()
        }
    }

    private fun showBackupCodeGuideView() {
        if (!isResumed) {
            return
        }
        // If the binding or the alternate-code view is gone, the method returns without showing
        // anything.
        showBackupCodeGuideView(requireActivity(), mBinding?.tvAlternateCode ?: return)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // handleSwitchOnDestroy runs while mBinding is still set; handleOnDestroy runs after it
        // has been cleared.
        handleSwitchOnDestroy()
        mBinding = null
        handleOnDestroy()
    }
}
