/*
 * Shows a term ticket's ride QR code inside an exposure-aware frame, along with the ticket
 * details, a row of up to three menu shortcuts and a list of purchase items. On construction the
 * layout inflates its views. When hosted by a FragmentActivity, it then takes the activity-scoped
 * TermTicketViewModel and collects its ticket, menu and purchase flows, passing each emitted state
 * to the show and handle methods. Polling starts when the frame reports exposure and stops when it
 * is hidden or when no ticket or code comes back. Both the success and failure paths refresh the
 * remaining-time dialog and swap between the code image and the error views, while every
 * MinorUiHandler call is forwarded to a decorator around MinorUiHandlerImpl.
 */
package com.torderix.metro.ridecode.ui.business.termticket

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.ridecode.core._data.QrCodeInfo
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.business.termticket.entity.TicketDataModel
import com.torderix.metro.ridecode.ui.databinding.RideFragmentTicketLayoutBinding
import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity
import com.torderix.metro.ridecode.ui.handler.ridecode.MinorUiHandler
import com.torderix.metro.ridecode.ui.handler.ridecode.MinorUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.ridecode.MinorUiHandlerImplDecorator
import com.torderix.metro.ridecode.ui.widget.QrCodePopWindow
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.msx.uiwidget.components.exposure.IHideCallback
import com.facebook.drawee.view.SimpleDraweeView

import kotlinx.coroutines.flow.collect

/**
 * <pre>
 *     desc   : CQ 行程码布局
 * </pre>
 */
class TermTicketCQLayout(
    context: Context, attrs: AttributeSet? = null
) :
    ExposureFrameLayout(context, attrs), MinorUiHandler {

    /**
     * Anchor view passed to the enlarged QR popup when it is shown on long press.
     */
    private lateinit var rootLayout: ExposureFrameLayout
    private lateinit var tvTicketTitle: TextView
    private lateinit var tvTicketNo: TextView
    private lateinit var tvTicketTime: TextView
    private lateinit var rlTicketContent: RelativeLayout
    private lateinit var ivTicketCode: ImageView
    private lateinit var ivTicketError: ImageView
    private lateinit var tvTicketError: TextView
    private lateinit var tvTicketErrorRefresh: TextView
    private lateinit var ivTicketRefresh: ImageView
    private lateinit var tvTicketRefresh: TextView
    private lateinit var llTicketCode: LinearLayout
    private lateinit var flTicketCode: FrameLayout
    private lateinit var tvBuyTitle: TextView
    private lateinit var rvItem: RecyclerView
    private lateinit var llBugTicket: LinearLayout
    private lateinit var mIvMenuLeft: ImageView
    private lateinit var mTvMenuLeft: TextView
    private lateinit var mIvMenuMiddle: ImageView
    private lateinit var mTvMenuMiddle: TextView
    private lateinit var mIvMenuRight: ImageView
    private lateinit var mTvMenuRight: TextView
    private lateinit var mLayoutMenuLeft: LinearLayout
    private lateinit var mLayoutMenuMiddle: LinearLayout
    private lateinit var mLayoutMenuRight: LinearLayout
    private lateinit var mMenuLineLeft: View
    private lateinit var mMenuLineRight: View
    private lateinit var mClDynamicMenu: ConstraintLayout
    private lateinit var mLogoView: SimpleDraweeView

    /**
     * Last module bound to each menu slot, read by the slot's click listener; a hidden slot keeps
     * its old value, but a GONE layout receives no clicks.
     */
    private var mDynamicLeftModule: ModuleItemV3? = null
    private var mDynamicRightModule: ModuleItemV3? = null
    private var mDynamicMiddleModule: ModuleItemV3? = null

    /**
     * Receives every MinorUiHandler call this layout overrides, so those behaviours live in the
     * wrapped implementation, not here.
     */
    private val delegate: MinorUiHandlerImplDecorator = MinorUiHandlerImplDecorator(
        MinorUiHandlerImpl(context)
    )
    private var mAdapter: TermTicketAdapter? = null
    /**
     * Current code image; it is set on a successful load and cleared on failure, so the long-press
     * popup only opens while a valid code is on screen.
     */
    private var mCodeBitmap: Bitmap? = null
    /**
     * Built on the first long press and reused afterwards, with its bitmap swapped instead of
     * building a new window.
     */
    private var mCodePopWindow: QrCodePopWindow? = null
    private var mUserVisible = false

    /**
     * Holds the remaining-time prompt so updateDialog can dismiss the previous one before building
     * a fresh one.
     */
    private var bwtAlertDialog: BwtAlertDialog? = null

    /**
     * Inflated only on first read, which attaches another copy of the layout to this frame; the
     * fields above come from the separate inflation in mapBindingView.
     */
    val binding: RideFragmentTicketLayoutBinding by lazy {
        RideFragmentTicketLayoutBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Stays null when the context is not a FragmentActivity, so every viewModel?. call in this
     * class then does nothing.
     */
    private var viewModel: TermTicketViewModel? = null

    /**
     * initView must run first so that the views exist before any flow emission reaches the show
     * methods.
     */
    init {
        initView()
        createViewModel()
    }

    private fun createViewModel() {
        // The ViewModel is scoped to the activity, so other views in the same activity that ask
        // for TermTicketViewModel share this instance and its flows.
        if (context is FragmentActivity) {
            viewModel = ViewModelProvider(context as FragmentActivity).get(
                TermTicketViewModel::class.java
            )
            (context as FragmentActivity).lifecycleScope.launchWhenCreated {
                viewModel?.dataModelFlow?.collect {
                    when (it) {
                        is TicketDataModel.LOADING -> showLoading()
                        is TicketDataModel.GET_TICKET -> {
                            // A GET_TICKET with no entity means there is no usable ticket: the
                            // code area gives way to the buy-ticket section and polling stops.
                            if (it.entity != null) {
                                showTicketInfo(it.entity)
                                showQrCodeLayout(true)
                            } else {
                                showQrCodeLayout(false)
                                stopRequest()
                            }
                        }
                        is TicketDataModel.FAIL -> handleRequestQrFail(it.exception)
                        is TicketDataModel.SUCCESS -> handleQrCode(it.data)
                        else -> {}
                    }
                }
            }
            (context as FragmentActivity).lifecycleScope.launchWhenCreated {
                viewModel?.menuModelFlow?.collect {
                    showMenuModel(it)
                }
            }
            (context as FragmentActivity).lifecycleScope.launchWhenCreated {
                viewModel?.buyModelFlow?.collect {
                    showBuyItems(it)
                }
            }
            // Requested only after the three collectors are launched, so the page modules this
            // call produces can reach the menu and purchase flows.
            viewModel?.getPageModule()

        }
    }

    /**
     * 菜单点击事件
     */
    private fun clickModule(moduleInfo: ModuleItemV3?) {
        // A null module, such as a slot that was never filled, makes the click do nothing.
        moduleInfo?.let {
            RouterUtil.navigateByModuleItemV3(context, it)
        }
    }

    /**
     * 处理数据，并显示菜单模块
     */
    internal fun showMenuModel(mMenuModuleList: List<ModuleItemV3>?) {
        // A null or empty list hides all three slots and both dividers, but leaves the container's
        // own visibility unchanged.
        if (mMenuModuleList.isNullOrEmpty()) {
            dismissDynamicMenuLayout()
        } else {
            // Slots are filled in list order. For example, a list of 4 shows items 0, 1 and 2 and
            // ignores item 3, while a list of 1 shows only the left slot and hides the middle and
            // right slots.
            showDynamicLeftMenu(mMenuModuleList[0])
            if (mMenuModuleList.size == 2) {
                showDynamicMiddleMenu(mMenuModuleList[1])
                showDynamicRightMenu(null)
            } else if (mMenuModuleList.size > 2) {
                showDynamicMiddleMenu(mMenuModuleList[1])
                showDynamicRightMenu(mMenuModuleList[2])
            } else {
                showDynamicMiddleMenu(null)
                showDynamicRightMenu(null)
            }
            showDynamicMenuLayout()
        }
    }

    /**
     * 二维码请求失败处理(NotLogin,NotBandPhone,NotRealName,NotOpen:这几种情况显示刷新按钮)
     */
    internal fun handleRequestQrFail(exception: RideException?) {
        // A null exception gives a null errorType, which falls into the else branch, so the screen
        // is left unchanged.
        when (exception?.errorType) {
            RideException.ErrorType.NOT_LOGIN,
            RideException.ErrorType.NOT_BIND_PHONE,
            RideException.ErrorType.NOT_REAL_NAME,
            RideException.ErrorType.NOT_OPEN -> {
                showQrcodeError()
                showTicketInfo(null)
                setQrCodeDescText(context.getString(R.string.ride_click_retry))
                // For these account-state errors the code area stays visible only while
                // TermTicketManager reports the term ticket as still in effect; otherwise the buy
                // section is shown.
                showQrCodeLayout(TermTicketManager.checkTermTicketEffective())
            }
            RideException.ErrorType.HTTP,
            RideException.ErrorType.API -> {
                loadQrCodeFail()
                showQrCodeLayout(false)
                // Both HTTP and API failures show the exception's message as a long toast after
                // the error views are shown and the code area is hidden.
                BwtToast.showLong(exception?.message)
            }
            RideException.ErrorType.SDK -> handleSdkQrCodeErr(exception)
            else -> {}
        }
    }

    /**
     * Runs block only when the device reports a network connection. Without one, it shows the
     * no-network tip with a no-op callback and the failed-code views instead.
     */
    private fun onRequestError(block: () -> Unit) {
        if (NetUtil.isConnected(context)) block()
        else {
            showAlertDialog(
                context.resources.getString(R.string.ride_dialog_tips),
                context.resources.getString(R.string.ride_request_fail_no_net),
                arrayOf(context.resources.getString(R.string.bwt_confirm)),
                BaseView.OnAlertDialogCallback { _, _ -> }
            )
            loadQrCodeFail()
        }
    }

    private fun handleSdkQrCodeErr(exception: RideException?) {
        onRequestError {
            loadQrCodeFail()
            // Every SDK error shows the failed-code views, and only the two listed codes also
            // raise an expiry dialog.
            when (exception?.code) {
                "1003", "10008" -> {
                    // The message puts the ticket title currently on screen into the expiry text,
                    // so it depends on showTicketInfo having filled tvTicketTitle.
                    showAlertDialog(
                        context.getString(R.string.ride_dialog_tips),
                        String.format("您的%1\$s已过期!", tvTicketTitle.text),
                        arrayOf(context.getString(R.string.ride_dialog_konw)),
                        BaseView.OnAlertDialogCallback { _, _ -> }
                    )

                }
            }
        }
    }

    /**
     * Shows the loading text and swaps in the loading placeholder image, then starts the refresh
     * icon spinning until a success or failure result stops it.
     */
    internal fun showLoading() {
        setQrCodeDescText(context.getString(R.string.ride_loading_qrcode))
        loadingQrCode(true, R.mipmap.ride_bg_qrcode_loading)
    }

    /**
     * 处理二维码结果数据是否为空，
     * 不为空则显示二维码、logo 和提示文字
     */
    internal fun handleQrCode(data: QrCodeInfo?) {
        // A null result ends polling and leaves the failure image with the retry text, while the
        // code frame itself is hidden.
        if (data == null) {
            showQrCodeLayout(false)
            showQrcodeError()
            setQrCodeDescText(context.getString(R.string.ride_click_retry))
            stopRequest()
        } else {
            showQrCodeLayout(true)
            // A non-null QrCodeInfo is expected to carry a bitmap; a null bitmap throws here.
            loadQrCodeSuccess(data.bitmap!!)
            loadQrCodeLogo(data.logoUrl)
            setQrCodeDescText(data.inOrOutNotice)
        }
    }

    /**
     * 初始化轮询
     */
    private fun startRequest() {
        viewModel?.startRefresh()
    }

    /**
     * 停止轮询
     */
    internal fun stopRequest() {
        viewModel?.stopRefresh()
    }

    private fun initView() {
        // Exposure drives polling: the frame starting to show begins refreshing, and hiding stops
        // it, so codes are only fetched while the user can see them.
        setExposureCallback(object : IExposureCallback {
            override fun show() {
                startRequest()
            }
        })
        setHideCallback(object : IHideCallback {
            override fun hide() {
                stopRequest()
            }
        })
        mapBindingView()
        setOnClickListener()
        rvItem.layoutManager = LinearLayoutManager(context)
        mAdapter = TermTicketAdapter()
        rvItem.adapter = mAdapter
        // Long press opens an enlarged copy of the current code, and returning true consumes the
        // press so the refresh click does not also fire.
        ivTicketCode.setOnLongClickListener {
            mCodeBitmap?.let {
                if (mCodePopWindow == null) mCodePopWindow =
                    QrCodePopWindow.Builder(context)
                        .setQrCodeBitmap(mCodeBitmap)
                        .build()
                else mCodePopWindow!!.setCodeBitmap(mCodeBitmap)
                mCodePopWindow!!.show(rootLayout)
            }
            true
        }
    }

    private fun setOnClickListener() {
        // Tapping the content area, the code image or either refresh control all ask the ViewModel
        // to refresh.
        arrayListOf<View>(
            rlTicketContent,
            ivTicketCode,
            ivTicketRefresh,
            tvTicketRefresh
        ).forEach {
            it.setOnClickListener { viewModel?.clickRefresh() }
        }
        mLayoutMenuLeft.setOnClickListener {
            clickModule(mDynamicLeftModule)
        }
        mLayoutMenuMiddle.setOnClickListener {
            clickModule(mDynamicMiddleModule)
        }
        mLayoutMenuRight.setOnClickListener {
            clickModule(mDynamicRightModule)
        }
    }

    private fun mapBindingView() {
        // This local binding shadows the lazy binding property; every view field is taken from
        // this inflation.
        val binding: RideFragmentTicketLayoutBinding =
            RideFragmentTicketLayoutBinding.inflate(
                LayoutInflater.from(context),
                this, true
            )
        rootLayout = binding.ticketRootLayout
        tvTicketTitle = binding.tvTicketTitle
        tvTicketNo = binding.tvTicketNo
        tvTicketTime = binding.tvTicketTime
        rlTicketContent = binding.rlTicketContent
        ivTicketCode = binding.ivTicketCode
        ivTicketError = binding.ivTicketError
        tvTicketError = binding.tvTicketError
        tvTicketErrorRefresh = binding.tvTicketErrorRefresh
        ivTicketRefresh = binding.ivTicketRefresh
        tvTicketRefresh = binding.tvTicketRefresh
        llTicketCode = binding.llTicketCode
        flTicketCode = binding.flTicketCode
        tvBuyTitle = binding.tvBuyTitle
        rvItem = binding.rvItem
        llBugTicket = binding.llBugTicket

        mIvMenuLeft = binding.rideIvMenuLeft
        mTvMenuLeft = binding.rideTvMenuLeft
        mIvMenuMiddle = binding.rideIvMenuMiddle
        mTvMenuMiddle = binding.rideTvMenuMiddle
        mIvMenuRight = binding.rideIvMenuRight
        mTvMenuRight = binding.rideTvMenuRight
        mLayoutMenuLeft = binding.rideMenuLeftLayout
        mLayoutMenuMiddle = binding.rideMenuMiddleLayout
        mLayoutMenuRight = binding.rideMenuRightLayout
        mMenuLineLeft = binding.menuLineLeft
        mMenuLineRight = binding.menuLineRight
        mClDynamicMenu = binding.clDynamicMenu

        mLogoView = binding.sdvLogo
    }

    private fun updateDialog() {
        // Called on each code success and failure, so while TermTicketManager asks for the dialog
        // it is rebuilt with the current remaining-time text on every refresh.
        val showTermTicketDialog = TermTicketManager.isShowDialog()
        if (showTermTicketDialog) {
            bwtAlertDialog?.dismiss()
            bwtAlertDialog =
                BwtAlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.friendly_prompt))
                    .setMessage(
                        context.getString(
                            R.string.ride_code_ticket_content,
                            TermTicketManager.getRemainingTimeStr()
                        )
                    )
                    .setButtons(
                        resources.getStringArray(R.array.ride_dialog_ok),
                        null
                    )
                    .create()
            bwtAlertDialog?.show()
        } else {
            // The hide path only hides the dialog and does not dismiss it; the reference is kept
            // and replaced on the next show.
            if (bwtAlertDialog?.isShowing == true)
                bwtAlertDialog?.hide()
        }
    }

    internal fun showTicketInfo(entity: TermTicketEntity?) {
        // A null entity clears the title, number and expiry text instead of leaving the previous
        // ticket's details on screen.
        entity?.let {
            tvTicketTitle.text = it.cardName
            tvTicketNo.text = String.format("票号：%1\$s", it.virtualCardNo)
            tvTicketTime.text = String.format("有效期至：%1\$s", it.getInvalidTimeFormat())
        } ?: let {
            tvTicketTitle.text = ""
            tvTicketNo.text = ""
            tvTicketTime.text = ""
        }
    }

    /**
     * The same text view shows the loading, retry or entry/exit notice, depending on the last
     * state handled.
     */
    private fun setQrCodeDescText(desc: String?) {
        tvTicketRefresh.text = desc
    }

    /**
     * 更新二维码刷新动画
     */
    private fun startRefreshRotateAnim() {
        // Loaded afresh on each call, so a new animation starts each time loadingQrCode runs.
        val anim = AnimationUtils.loadAnimation(context, R.anim.ride_rotate)
        ivTicketRefresh.startAnimation(anim)
    }

    private fun stopRefreshRotateAnim() {
        ivTicketRefresh.clearAnimation()
    }

    internal fun showQrCodeLayout(show: Boolean) {
        // The code frame and the buy-ticket section are mutually exclusive, so exactly one of them
        // is visible after each call.
        flTicketCode.visibility = if (show) View.VISIBLE else View.GONE
        llBugTicket.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * 设置二维码异常状态
     */
    private fun showQrcodeError() {
        ivTicketCode.setImageResource(R.mipmap.ride_qrcode_fail)
    }

    /**
     * 更新二维码加载状态
     * @param obtain true 时先将二维码图片换成 resId
     */
    private fun loadingQrCode(obtain: Boolean, resId: Int) {
        // With obtain false, only the spinner starts and the current code image is kept.
        if (obtain) {
            ivTicketCode.setImageResource(resId)
        }
        startRefreshRotateAnim()
    }

    private fun loadQrCodeSuccess(bmp: Bitmap) {
        // The dialog is refreshed before the views change, so remaining time is re-checked on
        // every successful code.
        updateDialog()
        stopRefreshRotateAnim()
        ivTicketCode.visibility = View.VISIBLE
        ivTicketError.visibility = View.GONE
        tvTicketError.visibility = View.GONE
        tvTicketErrorRefresh.visibility = View.GONE
        tvTicketRefresh.visibility = View.VISIBLE
        mCodeBitmap = bmp
        // If the enlarged popup is open, it gets the new code at once so it never shows a stale
        // one.
        if (mCodePopWindow?.isShowing == true) {
            mCodePopWindow?.setCodeBitmap(mCodeBitmap)
        }
        ivTicketCode.setImageBitmap(bmp)
    }

    private fun loadQrCodeLogo(logoUrl: String?) {
        // A null or empty URL hides the logo; otherwise the URL is parsed and loaded into the
        // drawee view.
        if (TextUtils.isEmpty(logoUrl)) {
            mLogoView.visibility = View.GONE
        } else {
            mLogoView.visibility = View.VISIBLE
            mLogoView.setImageURI(Uri.parse(logoUrl))
        }
    }

    private fun loadQrCodeFail() {
        updateDialog()
        // Clearing the bitmap disables the long-press popup until the next successful load.
        mCodeBitmap = null
        stopRefreshRotateAnim()
        ivTicketCode.visibility = View.GONE
        ivTicketError.visibility = View.VISIBLE
        tvTicketError.visibility = View.VISIBLE
        tvTicketErrorRefresh.visibility = View.VISIBLE
        tvTicketRefresh.visibility = View.GONE
        // The retry listener is set again on every failure; it replaces the previous listener each
        // time.
        tvTicketErrorRefresh.setOnClickListener {
            viewModel?.clickRefresh()
        }
    }

    private fun showDynamicLeftMenu(moduleInfo: ModuleItemV3?) {
        if (moduleInfo == null) {
            // Only the slot is hidden; mDynamicLeftModule keeps its last value.
            mLayoutMenuLeft.visibility = GONE
        } else {
            mLayoutMenuLeft.visibility = VISIBLE
            mDynamicLeftModule = moduleInfo
            mTvMenuLeft.text = moduleInfo.itemName
            Glide.with(this)
                .load(moduleInfo.itemIcon)
                .into(mIvMenuLeft)
        }
    }

    private fun showDynamicMiddleMenu(moduleInfo: ModuleItemV3?) {
        if (moduleInfo == null) {
            // The left divider is hidden and shown with the middle slot, so a single left item
            // shows no divider.
            mMenuLineLeft.visibility = GONE
            mLayoutMenuMiddle.visibility = GONE
        } else {
            mMenuLineLeft.visibility = VISIBLE
            mLayoutMenuMiddle.visibility = VISIBLE
            mDynamicMiddleModule = moduleInfo
            mTvMenuMiddle.text = moduleInfo.itemName
            Glide.with(this)
                .load(moduleInfo.itemIcon)
                .into(mIvMenuMiddle)
        }
    }

    private fun showDynamicRightMenu(moduleInfo: ModuleItemV3?) {
        if (moduleInfo == null) {
            // The right divider follows the right slot, so with two items only the left divider is
            // shown.
            mMenuLineRight.visibility = GONE
            mLayoutMenuRight.visibility = GONE
        } else {
            mMenuLineRight.visibility = VISIBLE
            mLayoutMenuRight.visibility = VISIBLE
            mDynamicRightModule = moduleInfo
            mTvMenuRight.text = moduleInfo.itemName
            Glide.with(this)
                .load(moduleInfo.itemIcon)
                .into(mIvMenuRight)
        }
    }

    private fun showDynamicMenuLayout() {
        // Only the container is made visible; each slot's visibility is set by its own show
        // method.
        mClDynamicMenu.visibility = VISIBLE
    }

    private fun dismissDynamicMenuLayout() {
        // The container is not hidden here, so a previously shown container stays visible with no
        // slots in it.
        mMenuLineLeft.visibility = GONE
        mMenuLineRight.visibility = GONE
        mLayoutMenuLeft.visibility = GONE
        mLayoutMenuMiddle.visibility = GONE
        mLayoutMenuRight.visibility = GONE
    }

    /**
     * 加载动态模块
     */
    internal fun showBuyItems(items: List<ModuleItemV3>?) {
        // The list, which may be null, is handed to the adapter unchanged, and the adapter decides
        // how to render it.
        mAdapter?.setData(items)
    }

    /**
     * Each MinorUiHandler override from here to the end passes its arguments straight to the
     * delegate and adds no state or checks of its own.
     */
    override fun toastMessage(msg: String?) {
        delegate.toastMessage(msg)
    }

    override fun setServiceId(serviceId: String?) {
        delegate.setServiceId(serviceId)
    }

    override fun goBindPhonePage() {
        delegate.goBindPhonePage()
    }

    override fun goLoginPage() {
        delegate.goLoginPage()
    }

    override fun goRealNamePage() {
        delegate.goRealNamePage()
    }

    override fun goToMyTripPage() {
        delegate.goToMyTripPage()
    }

    override fun goRegisterTravelService() {
        delegate.goRegisterTravelService()
    }

    override fun goPaymentPage() {
        delegate.goPaymentPage()
    }

    override fun showReportDialog(errorCode: String?) {
        delegate.showReportDialog(errorCode)
    }

    override fun dismissReportDialog() {
        delegate.dismissReportDialog()
    }

    override fun showGuideDialog() {
        delegate.showGuideDialog()
    }

    override fun updateGuideDialog() {
        delegate.updateGuideDialog()
    }

    override fun dismissGuideDialog() {
        delegate.dismissGuideDialog()
    }

    override fun handleError(exception: RideException?) {
        delegate.handleError(exception)
    }

    override fun retryRequest() {
        delegate.retryRequest()
    }

    override fun addRetryRequestListener(listener: (() -> Unit)?) {
        delegate.addRetryRequestListener(listener)
    }

    override fun enableShowingDialog(enable: Boolean) {
        delegate.enableShowingDialog(enable)
    }

    /**
     * Returns whatever dialog the delegate creates, which may be null; this layout does not keep
     * the result.
     */
    override fun createAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ): Dialog? {
        return delegate.createAlertDialog(title, msg, buttons, callback)
    }

    override fun showAlert(
        title: Int?,
        content: String?,
        buttons: Int?,
        confirmListener: (() -> Unit)?
    ) {
        delegate.showAlert(title, content, buttons, confirmListener)
    }

    override fun showAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ) {
        // Also used by onRequestError and handleSdkQrCodeErr for the no-network and expiry
        // prompts, so those dialogs come from the delegate.
        delegate.showAlertDialog(title, msg, buttons, callback)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?) {
        delegate.showLoadingDialog(title, msg)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?, cancelable: Boolean) {
        delegate.showLoadingDialog(title, msg, cancelable)
    }

    override fun dismissLoadingDialog() {
        delegate.dismissLoadingDialog()
    }

    override fun dismissAllDialog() {
        // Applies only to the dialogs the delegate manages; the remaining-time dialog held in
        // bwtAlertDialog is handled separately by updateDialog.
        delegate.dismissAllDialog()
    }
}
