/*
 * Builds and keeps up the module area of the ride-code screen. initBindingViewParams stores the
 * context, binding, lifecycle scope and page URL, then sets up the list and starts collecting
 * view-model flows once the lifecycle reaches STARTED. Each module-group list is walked once to
 * put special groups into fixed containers of the binding, using the delegated component handlers.
 * The list is then trimmed to the groups the RecyclerView keeps, and those reach the adapter only
 * after the ad data update. Lifecycle calls register EventBus and resume or pause the adapter and
 * animations, while main-thread EventBus events add or remove views that depend on login or
 * tickets.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.bwtadui.business.banner.suzhou.AdvManager
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.ridecode.core._data.entity.event.UpdateUserBusinessEvent
import com.torderix.metro.ridecode.core._data.entity.result.TermTicketViewEntity
import com.torderix.metro.ridecode.core.handler.SeasonTicketHandlerManager
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.MRCContainerAdapter
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding
import com.torderix.metro.ridecode.ui.entity.RemarkData
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCAlternateCodeHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCAlternateCodeHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCAttachedComponentHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCAttachedComponentHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCBottomComponentHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCBottomComponentHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCElectricTicketHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCElectricTicketHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCFaceVerifyHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCFaceVerifyHandlerImpl
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCTopComponentHandler
import com.torderix.metro.ridecode.ui.handler.tabitem.component.MRCTopComponentHandlerImpl
import com.torderix.metro.ridecode.ui.layout.DalinaTipsLayout
import com.torderix.metro.ridecode.ui.layout.HefeiPaymentLayout
import com.torderix.metro.ridecode.ui.layout.StageDiscountLayout
import com.torderix.metro.ridecode.ui.layout.TermTicketLayout
import com.torderix.metro.ridecode.ui.layout.TopBannerLayout
import com.torderix.metro.ridecode.ui.helper.onModuleItemClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.utils.isBanner
import com.torderix.metro.ridecode.ui.utils.isTopBanner
import com.torderix.metro.ridecode.ui.utils.setBackgroundColorId
import com.torderix.metro.ridecode.ui.utils.setMarginTop
import com.torderix.metro.ridecode.ui.utils.setTextColorId
import com.torderix.metro.ridecode.ui.viewmodel.EventViewModel
import com.torderix.metro.ridecode.ui.viewmodel.MRCMenuViewModel
import com.torderix.metro.ridecode.ui.viewmodel.factory.MRCItemViewModelFactory
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.tools.DensityUtil
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.google.gson.Gson
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each delegated handler interface is backed by one Impl instance created with this object, so
 * calls such as createTopComponent, initFaceVerifyComponent or startLeafAnimation go to those
 * instances.
 */
class MRCModuleUiHandlerImpl: MRCModuleUiHandler,
    MRCBottomComponentHandler by MRCBottomComponentHandlerImpl(),
    MRCTopComponentHandler by MRCTopComponentHandlerImpl(),
    MRCAttachedComponentHandler by MRCAttachedComponentHandlerImpl(),
    MRCFaceVerifyHandler by MRCFaceVerifyHandlerImpl(),
    MRCElectricTicketHandler by MRCElectricTicketHandlerImpl(),
    MRCAlternateCodeHandler by MRCAlternateCodeHandlerImpl() {

    companion object {
        /**
         * Lives in the companion, so every instance shares it; trim drops any group whose
         * appAssociate is not in it, so while it is empty the adapter receives an empty list.
         */
        val MENU_ITEM_LIST: MutableList<Int> = ArrayList()
    }

    /**
     * Set by addItemClickInterceptor; when it returns true for an item, the default
     * onModuleItemClick is skipped.
     */
    private var mInterceptor: ((ModuleItemV3) -> Boolean)? = null
    private var mContext: Context? = null
    /**
     * Every view access goes through safe calls, so view work done before initBindingViewParams,
     * or with a null binding, does nothing.
     */
    private var binding: RideFragmentMrcBinding? = null
    private var mViewModel: MRCMenuViewModel? = null

    //底部支付方式
    private var mHefeiPaymentLayout : HefeiPaymentLayout ?= null
    private var mEventViewModel: EventViewModel? = null
    private var mLifecycleScope: LifecycleCoroutineScope? = null
    private var mPageUrl: String? = null
    private var mAdapter: MRCContainerAdapter? = null
    /**
     * Holds the last remark flag so that a successful code request can show the real-time info
     * layout again after a failure hid it.
     */
    private var showRealTimeInfoLayout = false

    /**
     * Order matters: context, binding, scope and page URL are stored first because
     * initRecyclerView reads mContext and binding, and initMenuViewModel passes mPageUrl to the
     * factory and launches in mLifecycleScope.
     */
    override fun initBindingViewParams(
        mServiceId: String,
        context: Context?,
        owner: ViewModelStoreOwner,
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        binding: RideFragmentMrcBinding?,
        menuPageUrl: String
    ) {
        this.mContext = context
        this.binding = binding
        this.mLifecycleScope = lifecycleCoroutineScope
        this.mPageUrl = menuPageUrl
        initRecyclerView()
        initMenuViewModel(owner)
        initFaceVerifyViewModel(owner)
        initEventViewModel(mServiceId, owner)
        initRealInfoView()
    }

    private fun initRealInfoView(){
        // A failed code request always hides the info layout; a successful one restores it from
        // showRealTimeInfoLayout, which toggleRealInfoLayout still gates on login.
        binding?.rideQrCodeLayout?.requestCodeFailListener = {
            toggleRealInfoLayout(false)
        }

        binding?.rideQrCodeLayout?.requestCodeSuccessListener = {
            toggleRealInfoLayout(showRealTimeInfoLayout)
        }
    }

    private fun initRecyclerView() {
        // The adapter starts empty; rows only arrive through setAdapterData inside the ad update
        // callback.
        mAdapter = MRCContainerAdapter(mutableListOf())
        val vlayoutManager = LinearLayoutManager(mContext)
        binding?.recyclerview?.setLayoutManager(vlayoutManager)
        val linearItemDecoration = object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item gets an 8 dp bottom gap, converted to pixels with the handler's
                // context each time offsets are measured.
                outRect.bottom = DensityUtil.dp2px(this@MRCModuleUiHandlerImpl.mContext, 8f)
            }
        }
        binding?.recyclerview?.addItemDecoration(linearItemDecoration)
        // itemClickListener is lazy, so this first access creates it; the same lambda is later
        // handed to the bottom components.
        mAdapter?.mListener = itemClickListener
        binding?.recyclerview?.adapter = mAdapter
    }

    override fun initMenuViewModel(owner: ViewModelStoreOwner) {
        mViewModel = ViewModelProvider(owner, MRCItemViewModelFactory(mPageUrl)).get(
            MRCMenuViewModel::class.java
        )
        // launchWhenStarted suspends collection while the lifecycle is below STARTED; null
        // emissions are skipped, so only a non-null list reaches initPageModule.
        mLifecycleScope?.launchWhenStarted {
            mViewModel?.mModuleGroupFlow?.collect {
                if (null != it) {
                    initPageModule(it)
                }
            }
        }
        // The first module request runs 1000 ms after setup, on a Handler tied to the Looper of
        // the calling thread.
        Handler().postDelayed({
            mViewModel?.requestModuleGroup()
        }, 1000L)
    }

    override fun initEventViewModel(mServiceId: String, owner: ViewModelStoreOwner) {
        // Uses the owner's default factory, so any other code asking the same owner for
        // EventViewModel gets this same instance.
        mEventViewModel = ViewModelProvider(owner).get(EventViewModel::class.java)
        mLifecycleScope?.launchWhenStarted {
            // Each refresh re-checks login: logged out removes the tips, logged in builds a fresh
            // DalinaTipsLayout that replaces the old one.
            mEventViewModel?.refreshFlow?.collect {
                if (!UserHelper.isLogin()) {
                    removeTipsComponent()
                } else {
                    addBottomTipsComponent(createTipsLayout(mContext!!))
                }
            }
        }
    }

    @VisibleForTesting
    internal fun createTipsLayout(context: Context): DalinaTipsLayout {
        return DalinaTipsLayout(context)
    }

    @VisibleForTesting
    internal fun initPageModule(data: List<ModuleGroupV3>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        handleModuleRespectively(data)
        val filterData = trim(data)
        addIdsList(data)
        AdvManager.updateAdvData(mContext) {
            setAdapterData(filterData)
        }
    }

    /**
     * Registers each group's non-empty adsId with AdvManager unless adSpaceIds already contains
     * it; groups with a null or empty adsId are skipped.
     */
    private fun addIdsList(data: List<ModuleGroupV3>?) {
        val adSpaceIds = AdvManager.adSpaceIds
        data?.forEach {
            val adsId = it.adsId
            if(adsId.isNullOrEmpty()){
                return@forEach
            }
            if (!adSpaceIds.contains(adsId)){
                AdvManager.addAdSpaceId(adsId)
            }
        }
    }

    /**
     * The stage-discount flag and the top banner are reset before each pass, so a list without a
     * 91 group or a banner group leaves the flag false and the banner hidden. index counts every
     * group, not only banners.
     */
    private fun handleModuleRespectively(data: List<ModuleGroupV3>?) {
        var index = 0
        isShowStageDiscountComponent = false
        removeTopBannerComponent()
        data?.forEach {
            when (it.appAssociate) {
                82 -> {
                    handleMRCTopComponent(it)
                }
                121 -> {
                    handleMRCBottomComponent(it)
                }
                // One group feeds four handlers; its bottom and attached views replace whatever
                // earlier groups put in those containers.
                68 -> {
                    //底部组件、生效期分组、人脸标识及用户昵称与实时信息
                    handleMRCBottomComponent(it)
                    handleMRCAttachedComponent(it)
                    handleFaceVerifyComponent(it)
                    handleUserNameAndRealTime(it)
                }
                // Both values go to the same electric ticket handler.
                111, 120 -> {
                    handleMRCElectricTicketComponent(it)
                }

                91 ->{
                    // The flag is set before handleStageDiscountComponent reads it; the
                    // login-success event reads it later too.
                    isShowStageDiscountComponent = true
                    handleMRCBottomComponent(it)
                    handleMRCAttachedComponent(it)
                    handleFaceVerifyComponent(it)
                    //合肥阶梯享优惠
                    handleStageDiscountComponent()
                }
                5 -> {
                    //首位banner或topBanner显示在顶部
                    if ((index == 0 && it.isBanner()) || (it.isTopBanner())) {
                        addTopBannerComponent(mContext?.let { context -> TopBannerLayout(context, it) })
                    }
                }
                83 ->{
                    handleMRCAlternateCodeComponent(it)
                }
                47 ->{
                    //顶部提示
                    handleTopTextTip(it)
                }
                106 -> {
                    handleMRCBottomPayWay()
                }

            }
            index++
        }
    }

    private fun handleMRCBottomPayWay() {
        // Each call builds a new payment layout and replaces the contents of clBottomComponent;
        // with a null context the field becomes null and the container is left as it was.
        mHefeiPaymentLayout = mContext?.let { HefeiPaymentLayout(it) }
        if (mHefeiPaymentLayout != null) {
            binding?.clBottomComponent?.removeAllViews()
            binding?.clBottomComponent?.addView(mHefeiPaymentLayout)
            binding?.root?.requestLayout()
        }
    }

    private fun handleTopTextTip(it: ModuleGroupV3) {
        // Only the first item's name is shown. When items exist, the title and the QR layout both
        // get a top margin of 0; an empty list only hides the title.
        val rideIvCodeTitle = binding?.rideQrCodeLayout?.binding?.rideIvCodeTitle
        val itemList = it.itemList
        if (!itemList.isNullOrEmpty()){
            rideIvCodeTitle?.visibility = View.VISIBLE
            //如果有多个itemList只会显示第一个
            rideIvCodeTitle?.text = itemList[0]?.itemName
            rideIvCodeTitle?.setMarginTop(0)
            rideIvCodeTitle?.setBackgroundColorId(R.color.ride_code_tips_bg)
            rideIvCodeTitle?.setTextColorId(R.color.ride_code_tips)
            //同时二维码上移
            binding?.rideQrCodeLayout?.setMarginTop(0)
        }else{
            rideIvCodeTitle?.visibility = View.GONE
        }
    }

    private fun refreshMRCBottomPayWay() {
        // Does nothing unless a 106 group has built a payment layout.
        mHefeiPaymentLayout?.getPaymentInfo()
    }

    private fun handleMRCTopComponent(it: ModuleGroupV3) {
        addTopComponent(createTopComponent(mContext, it))
    }

    private var isShowStageDiscountComponent = false

    /**
     * 底部公交组件
     */
    private fun handleMRCBottomComponent(it: ModuleGroupV3) {
        // flBottomComponent holds one view, so when 121, 68 and 91 groups all appear, the one
        // processed last stays.
        addBottomComponent(createBottomComponent(mContext,it, itemClickListener))
    }

    /**
     * 阶梯享优惠
     */
    private fun handleStageDiscountComponent() {
        // Needs both a logged-in user and a 91 group in the latest list; it is also called on
        // login success.
        if (UserHelper.isLogin() && isShowStageDiscountComponent) {
            addBottomLLComponent(StageDiscountLayout(mContext!!))
        }
    }

    /**
     * Clears the discount container only when its first child is a StageDiscountLayout. A null
     * binding or container makes count!! throw, and the catch handles that.
     */
    private fun removeStageDiscountComponent() {
        try {
            val count = binding?.flBottomComponentDiscountLayout?.childCount
            if (count!! > 0) {
                val childAt = binding?.flBottomComponentDiscountLayout?.getChildAt(0)
                if (childAt is StageDiscountLayout) {
                    binding?.flBottomComponentDiscountLayout?.removeAllViews()
                    binding?.flBottomComponentDiscountLayout?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生效期分组
     */
    private fun handleMRCAttachedComponent(it: ModuleGroupV3) {
        // Attached views use flTopComponent too, so they replace a view from an 82 group, or are
        // replaced by one, depending on list order.
        addTopComponent(createAttachedComponent(mContext, it))
    }

    /**
     * 人脸支付标识
     */
    private fun handleFaceVerifyComponent(it: ModuleGroupV3) {
        // The delegated face-verify handler gets the ivFaceVerify view from the binding together
        // with the group.
        initFaceVerifyComponent(binding?.ivFaceVerify, it)
    }

    private val itemClickListener: (item: ModuleItemV3) -> Unit by lazy {
        {
            // A null interceptor, or one that returns false, lets the click fall through to the
            // default handling.
            if (null == mInterceptor || !mInterceptor!!.invoke(it)) {
                it.onModuleItemClick(mContext)
            }
        }
    }

    /**
     * 生效期展示用户昵称以及实时信息
     */
    private fun handleUserNameAndRealTime(it: ModuleGroupV3) {
        // The remark is parsed as JSON into RemarkData; any parse failure is ignored and the
        // previous visibility stays. A null userNameAndRealTime counts as false.
        if (!it.remark.isNullOrEmpty()) {
            try {
                val remark =
                    Gson().fromJson(it.remark, RemarkData::class.java)
                val userNameAndRealTime = remark.userNameAndRealTime
                showUserNameAndRealTime(userNameAndRealTime)
            } catch (e: Exception) {

            }
        }
    }

    private fun showUserNameAndRealTime(show: Boolean?){
        showRealTimeInfoLayout = show ?: false
        toggleRealInfoLayout(show)
    }

    private fun toggleRealInfoLayout(show: Boolean?) {
        // Visible only when show is true and the user is logged in; the top-bar title is hidden in
        // that case and never shown again here.
        binding?.realTimeInfoLayout?.visibility =  if (show == true && UserHelper.isLogin()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (show == true && UserHelper.isLogin()) {
            binding?.tvTopbarTitle?.visibility = View.GONE
        }
    }

    /**
     * 备用码
     */
    private fun handleMRCAlternateCodeComponent(it: ModuleGroupV3) {
        // Only the first item is used; a null or empty list leaves the alternate code view
        // unchanged.
        val itemList: List<ModuleItemV3>? = it.itemList
        if (itemList.isNullOrEmpty()) {
            return
        }
        initAlternateCodeView(binding,itemList[0])
    }

    private fun handleMRCElectricTicketComponent(it: ModuleGroupV3) {
        val itemList: List<ModuleItemV3>? = it.itemList
        if (itemList.isNullOrEmpty()) {
            return
        }
        initElectricCodeView(binding,itemList[0])
    }

    private fun setAdapterData(groupList: MutableList<ModuleGroupV3>?) {
        // Receives trim's copy of the list, which is non-null here because initPageModule returns
        // early on null.
        mAdapter?.setNewData(groupList)
    }

    override fun refreshAdapter() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun handleOnCreate() {
        // Must pair with handleOnDestroy; the @Subscribe methods only receive events between the
        // two calls.
        EventBus.getDefault().register(this)
    }

    override fun handleOnDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun handleOnResume() {
        //判断是否开启人脸支付
        checkFaceVerifyUtility()
        //苏州刷新支付方式
        refreshSuzhouPaymentInfo()
        //上车列表
        mAdapter?.onResume()
        //顶部组件动画
        startTopComponentAnimation()
        //旋转树叶
        startLeafAnimation()
        //季票
        SeasonTicketHandlerManager.onResume()
        // Tips are rebuilt on every resume, which needs mContext from initBindingViewParams;
        // addBottomTipsComponent hides them when config or login rules say no.
        addBottomTipsComponent(createTipsLayout(mContext!!))

        //底部支付刷新
        refreshMRCBottomPayWay()
    }

    override fun handleOnPause() {
        //上车列表
        mAdapter?.onPause()
        //顶部组件动画
        pauseTopComponentAnimation()
        //停止树叶
        pauseLeafAnimation()
    }

    override fun addItemClickInterceptor(interceptor: (ModuleItemV3) -> Boolean) {
        mInterceptor = interceptor
    }

    override fun addCaptureHook(hook: () -> Unit) {
        // Stored on the current adapter, so a hook added before initRecyclerView is lost.
        mAdapter?.mCaptureHook = hook
    }

    override fun initRideCodeExport(view: ExposureLinearLayout?) {
        view?.setExposureCallback(object : IExposureCallback {
            override fun show() {
                // Each exposure callback adds one trace event, named by prefixExpose applied to
                // ride_code_subway.
                BwtTraceManager.addEvent(BwtTraceEvent("ride_code_subway".prefixExpose()))
            }
        })
    }

    /**
     * Like the other add helpers: a null view is ignored, otherwise the container's contents are
     * replaced and the root asked to lay out again.
     */
    private fun addBottomComponent(view: View?) {
        view?.let {
            binding?.flBottomComponent?.removeAllViews()
            binding?.flBottomComponent?.addView(view)
            binding?.root?.requestLayout()
        }
    }

    private fun addBottomTickerComponent(view: View?) {
        view?.let {
            binding?.flBottomTicketInfo?.visibility = View.VISIBLE
            binding?.flBottomTicketInfo?.removeAllViews()
            binding?.flBottomTicketInfo?.addView(view)
            binding?.root?.requestLayout()
        }
    }

    internal fun addBottomTipsComponent(view: View?) {
        // Tips are removed before the checks, so a config switch that is off, or a logout, also
        // clears tips already shown.
        removeTipsComponent()
        if (!ConfigHelper.isShowSubwayBusView() || !UserHelper.isLogin()) {
            return
        }
        view?.let {
            binding?.llBottomTips?.visibility = View.VISIBLE
            binding?.llBottomTips?.removeAllViews()
            binding?.llBottomTips?.addView(view)
            binding?.root?.requestLayout()
        }
    }

    private fun removeTicketComponent() {
        binding?.flBottomTicketInfo?.removeAllViews()
        binding?.flBottomTicketInfo?.visibility = View.GONE
    }

    @VisibleForTesting
    internal fun removeTipsComponent() {
        binding?.llBottomTips?.removeAllViews()
        binding?.llBottomTips?.visibility = View.GONE
    }

    private fun addBottomLLComponent(view: View?) {
        view?.let {
            // Stage-discount container; made visible because removeStageDiscountComponent sets it
            // to GONE.
            binding?.flBottomComponentDiscountLayout?.visibility = View.VISIBLE
            binding?.flBottomComponentDiscountLayout?.removeAllViews()
            binding?.flBottomComponentDiscountLayout?.addView(view)
            binding?.root?.requestLayout()
        }
    }

    private fun addTopComponent(view: View?) {
        view?.let {
            binding?.flTopComponent?.removeAllViews()
            binding?.flTopComponent?.addView(view)
            binding?.root?.requestLayout()
        }
    }

    private fun addTopBannerComponent(view: View?) {
        view?.let {
            binding?.topBanner?.visibility = View.VISIBLE
            binding?.topBanner?.removeAllViews()
            binding?.topBanner?.addView(view)
            binding?.root?.requestLayout()
        }
    }

    private fun removeTopBannerComponent() {
        binding?.topBanner?.removeAllViews()
        binding?.topBanner?.visibility = View.GONE
    }

    private fun trim(data: List<ModuleGroupV3>?): MutableList<ModuleGroupV3>? {
        // Works on a copy, so the caller's list keeps its size. Each group gets appAssociate from
        // itemType and is removed if it is not in MENU_ITEM_LIST, is type 5 while CaringManager's
        // switch is on, or is a banner already shown on top. index counts removed groups too, so
        // first means position 0 of the input.
        val mutableList = data?.toMutableList()
        mutableList?.run {
            val listIterator = this.listIterator()
            var index = 0
            while (listIterator.hasNext()) {
                val model = listIterator.next()
                //对itemType进行兼容
                model.appAssociate = model.itemType
                if (!MENU_ITEM_LIST.contains(model.appAssociate)) {
                    listIterator.remove()
                } else if (CaringManager.getSwitch() && 5 == model.appAssociate) {
                    listIterator.remove()
                } else if ((index == 0 && model.isBanner()) || model.isTopBanner()) {
                    //首位banner及topBanner已显示在顶部，从列表移除
                    listIterator.remove()
                }
                index++
            }
        }
        return mutableList
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogSuccessEvent(logSuccEvent: LoginSuccEvent?) {
        //登录成功阶梯显示隐藏
        handleStageDiscountComponent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(logoutEvent: LogoutEvent?) {
        //退出登录移除阶梯优惠
        removeStageDiscountComponent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTickerView(event: TermTicketViewEntity?) {
        // A null event, or one with neither ticket flag, clears and hides the ticket container;
        // otherwise a new TermTicketLayout replaces its contents.
        if (event == null || !event.isActivityTicket && !event.isNotActivityTicket) {
            removeTicketComponent()
            return
        }
        addBottomTickerComponent(TermTicketLayout(mContext!!))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserBusiness(event: UpdateUserBusinessEvent?) {
        // Refreshes the payment layout when user business data changes; this does nothing without
        // a 106 group.
        refreshMRCBottomPayWay()
    }
}
