/*
 * Shows one ride-code page in one of two modes chosen by a construction argument: a QR mode that
 * shows a metro or bus code layout inside a fixed-height container, or a list mode that shows
 * module groups in a RecyclerView. onViewCreated reads the arguments, builds and attaches a
 * presenter, then sets up the views. The presenter pushes data back through the contract methods:
 * groups, notice, carbon text, payment setting and title. Lifecycle callbacks pass visibility and
 * resume/pause to the code layout that matches the menu URL and to the adapter. EventBus
 * registration in initData is paired with unregistration in onDestroyView.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeConstants.URL_RIDE_BUS
import com.torderix.biz.ridecodesdk.RideCodeConstants.URL_RIDE_METRO
import com.torderix.biz.ridecodesdk.business.nanchang.adapter.RideContainerAdapter
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideCodeItemContract
import com.torderix.biz.ridecodesdk.business.nanchang.layout.NoticeViewForNanChang
import com.torderix.biz.ridecodesdk.business.nanchang.layout.PaymentSetLayout
import com.torderix.biz.ridecodesdk.business.nanchang.presenter.RideCodeItemPresenter
import com.torderix.biz.ridecodesdk.business.nanchang.widget.IItemView
import com.torderix.biz.ridecodesdk.business.nanchang.widget.RideBusLayout
import com.torderix.biz.ridecodesdk.business.nanchang.widget.RideQrCodeLayout
import com.torderix.biz.ridecodesdk.data.CommonDataHelper
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.tools.ToolBox
import com.torderix.metro.uikit.dialog.BwtAlertDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 乘车码内部fragment
 */
class RideCodeItemFragment : BaseFragment(), RideCodeItemContract.View {
    /**
     * Argument keys; only the first two are read back, in initData.
     */
    companion object {
        private const val KEY_MENU_PAGE_URL = "KEY_MENU_PAGE_URL"
        private const val CODE_IS_QRCODE = "CODE_IS_QRCODE"
        const val CODE_FROM = "codefrom"
        const val EXTRA_KEY_SERVICE_ID = "serviceid"

        /**
         * A null or empty pagUrl leaves mMenuUrl at URL_RIDE_METRO, because initData ignores empty
         * values.
         */
        fun newInstance(pagUrl: String?, isQrCode: Boolean): RideCodeItemFragment {
            val f = RideCodeItemFragment()
            val bd = Bundle()
            bd.putString(KEY_MENU_PAGE_URL, pagUrl)
            bd.putBoolean(CODE_IS_QRCODE, isQrCode)
            f.arguments = bd
            return f
        }
    }

    private var mIsBackShow = false
    private var mPresenter: RideCodeItemPresenter? = null
    private var mAdapter: RideContainerAdapter? = null
    private var mNFCDialog: BwtAlertDialog? = null
    private var mScroll = false
    private var mScrollY = 0
    /**
     * Text for the carbon dialog; set by showCarbonDialog(content) and read when the entry is
     * tapped.
     */
    private var mCarbonText: String? = null
    /**
     * Defaults to metro; it also decides which code layout getRideCodeLayout returns and which
     * height updateHeight applies.
     */
    private var mMenuUrl = URL_RIDE_METRO
    private var isGuideShow = false

    /**
     * Read once from the arguments; false means list mode, where getRideCodeLayout returns null
     * and every call through it is skipped.
     */
    private var isQRcode = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the layout_ attributes of the inflated root element are not turned
        // into LayoutParams.
        return inflater.inflate(R.layout.ride_fragment_ride_code_item, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, since it sets isQRcode and mMenuUrl, which initTabLayout and
        // getRideCodeLayout read.
        initData(savedInstanceState)
        initViews()
    }

    private fun initData(savedInstanceState: Bundle?) {
        // Only a non-empty URL replaces the metro default.
        arguments?.getString(KEY_MENU_PAGE_URL)?.takeIf { it.isNotEmpty() }?.let {
            mMenuUrl = it
        }
        isQRcode = arguments?.getBoolean(CODE_IS_QRCODE, false) ?: false
        // The presenter gets the same URL and mode; attaching the view lets its callbacks reach
        // this fragment.
        mPresenter = RideCodeItemPresenter(requireContext(), mMenuUrl, isQRcode)
        mPresenter?.attachView(this@RideCodeItemFragment)
        // The two modes exclude each other: the QR container and the list are never both visible.
        if (isQRcode) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_ride_code)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_ride_code)
                .visibility = View.GONE
        }
        EventBus.getDefault().register(this)
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        initTabLayout()
        initRecyclerView()
        requireView().findViewById<TextView>(R.id.tv_reduce_carbon)
            ?.setOnClickListener(object : SafeOnClickListener(800) {
                // Logs a statistic, then opens the dialog with whatever mCarbonText the presenter
                // last supplied.
                override fun onSafeClick(v: View) {
                    Util.addStatistics("Travel_Carbon")
                    showCarbonDialog()
                }

            })

        // Payment clicks go to the presenter first and then to the current code layout; in list
        // mode the second call is skipped because getRideCodeLayout returns null.
        requireView().findViewById<PaymentSetLayout>(R.id.paymentSetLayout)?.mClickListener = {
            mPresenter?.clickModule(it)
            getRideCodeLayout()?.onClickPayment()
        }
    }

    private fun showCarbonDialog() {
        // Runs only while a context exists; mContent may be null if showCarbonDialog(content)
        // never ran.
        context?.let {
            val dialog = ReduceCarbonDialog(it)
            dialog.mContent = mCarbonText
            dialog.show()
        }
    }


    /**
     * 设置tab选中状态
     */
    private fun initTabLayout() {
        // In list mode both code layouts are hidden and no layout is initialised.
        if (!isQRcode) {
            requireView().findViewById<RideQrCodeLayout>(R.id.rideQrCodeLayout)?.visibility =
                View.GONE
            requireView().findViewById<RideBusLayout>(R.id.rideBusLayout)?.visibility = View.GONE
            return
        }
        // A URL other than metro or bus changes no visibility here, yet getRideCodeLayout still
        // returns the metro layout and initialises it.
        if (mMenuUrl == URL_RIDE_METRO) {
            requireView().findViewById<RideQrCodeLayout>(R.id.rideQrCodeLayout)?.visibility =
                View.VISIBLE
            requireView().findViewById<RideBusLayout>(R.id.rideBusLayout)?.visibility = View.GONE
        } else if (mMenuUrl == URL_RIDE_BUS) {
            requireView().findViewById<RideBusLayout>(R.id.rideBusLayout)?.visibility =
                View.VISIBLE
            requireView().findViewById<RideQrCodeLayout>(R.id.rideQrCodeLayout)?.visibility =
                View.GONE
        }
        // Example: URL_RIDE_BUS shows RideBusLayout and calls its initData with "02".
        getRideCodeLayout()?.initData(getServerId(mMenuUrl))
    }
    /**
     * Maps the menu URL to a service id: metro gives "01", bus gives "02", and any other URL falls
     * back to "01".
     */
    private fun getServerId(menuUrl:String):String{
        return when(menuUrl){
            URL_RIDE_METRO->{
                "01"
            }
            URL_RIDE_BUS->{
                "02"
            }
            else->{
                "01"
            }
        }
    }

    /**
     * 当前界面
     */
    private fun getRideCodeLayout(): IItemView? {
        // Returns null in list mode, which is why every caller uses a safe call.
        if (!isQRcode) {
            return null
        }
        // Unknown URLs fall back to the metro QR layout, matching the fallback in getServerId.
        return when (mMenuUrl) {
            URL_RIDE_METRO -> {
                requireView().findViewById<RideQrCodeLayout>(R.id.rideQrCodeLayout)
            }
            URL_RIDE_BUS -> {
                requireView().findViewById<RideBusLayout>(R.id.rideBusLayout)
            }
            else -> {
                requireView().findViewById<RideQrCodeLayout>(R.id.rideQrCodeLayout)
            }
        }
    }

    /**
     * 初始话列表
     */
    private fun initRecyclerView() {
        // Starts empty; setGroups fills it once the presenter delivers data.
        mAdapter = RideContainerAdapter(mutableListOf())
        mAdapter?.mFragment = this
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item, the last one included, gets an 8dp bottom gap.
                outRect.bottom = DensityUtil.dp2px(context, 8f)
            }
        })
        // Item clicks are handed to the presenter as module clicks.
        mAdapter?.mListener = {
            mPresenter?.clickModule(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
    }


    override fun onResume() {
        super.onResume()
        Log.e("RideCodeItemFragment", "onResume")
        // Order on resume: the code layout is shown, the adapter resumes, then the real-name check
        // and the container height are refreshed.
        getRideCodeLayout()?.onVisibleChange(true)//显示乘车码
        mAdapter?.onResume()
        initRealTimeInfoLayout()
        updateHeight()
    }

    /**
     * Delivered on the main thread because the handler changes view layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceivePushAd(event: CommBizEvent) {
        // Only the "ClosePayment" key reacts; other keys are ignored.
        if (event.key == "ClosePayment") {
            updateHeight()
        }
    }

    private fun updateHeight() {
        //替换公告运营管理高度
        if(isQRcode){
            var params = requireView().findViewById<LinearLayout>(R.id.ll_ride_code).layoutParams
            if (mMenuUrl == URL_RIDE_METRO) {
                if (CommonDataHelper.isAnnouncementExpire()) {
                    params.height = ToolBox.dp2px(285f)
                } else {
                    params.height = ToolBox.dp2px(318f)
                }
            } else if (mMenuUrl == URL_RIDE_BUS) {
                params.height = ToolBox.dp2px(295f)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_ride_code).layoutParams=(params)
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("TAG", "onPause")
        getRideCodeLayout()?.onVisibleChange(false)//隐藏乘车码
        mAdapter?.onPause()
    }

    /**
     * An outside visibility hook, separate from the lifecycle: it calls onResume/onPause on the
     * current layout rather than onVisibleChange.
     */
    fun onVisibleChange(visible: Boolean) {
        if (visible) {
            getRideCodeLayout()?.onResume()
        } else {
            getRideCodeLayout()?.onPause()
        }
    }

    override fun onDestroyView() {
        // The layouts are the view's: they are looked up while it is still there.
        getRideCodeLayout()?.onDestroy()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached only when the fragment itself is destroyed, not when its view
        // is.
        mPresenter?.detachView()
    }

    override fun showNFCWarningDialog() {
        // Shows only while resumed; the dialog is built once and reused afterwards.
        if (!isResumed) return
        if (mNFCDialog == null) {
            mNFCDialog = BwtAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(getString(R.string.ride_code_nfc_warning))
                .setButtons(
                    arrayOf(
                        getString(R.string.ride_dialog_not_yet),
                        getString(R.string.ride_code_goto_settings)
                    )
                ) { dialog, which ->
                    // 第二个按钮：前往系统设置
                    if (which == 1) {
                        // which is the button index, so 1 is the second button.
                        startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                }.create()
        }
        // Skips showing a dialog that is already visible, and skips it too once the fragment is no
        // longer added.
        if (!(mNFCDialog?.isShowing ?: false)) {
            if (isAdded) {
                mNFCDialog?.show()
            }
        }
    }

    override fun setRideCodeMiddleTitle(title: String?) {
        // The title stays hidden on the metro page whatever its value, and also for empty titles.
        if (StringUtil.isEmpty(title) || mMenuUrl == URL_RIDE_METRO) {
            requireView().findViewById<TextView>(R.id.tv_topbar_title).visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tv_topbar_title)?.text = title
        requireView().findViewById<TextView>(R.id.tv_topbar_title).visibility = View.VISIBLE
    }

    override fun setGroups(groups: MutableList<out ModuleGroupV3>) {
        // Replaces the adapter's whole data set.
        mAdapter?.setNewData(groups)
    }

    override fun setStatusBarColor(color: Int) {
    }

    override fun setRideCodeLayoutBackground(res: Int?) {
        // A null res, or no activity, sets the background to null and clears it.
        requireView().findViewById<LinearLayout>(R.id.ll_ride_code)?.background =
            activity?.let { a ->
                res?.let {
                    ContextCompat.getDrawable(a, it)
                }
            }
        val layoutParams =
            requireView().findViewById<LinearLayout>(R.id.ll_ride_code)?.layoutParams
        // This cast throws unless the container's params are LinearLayout.LayoutParams.
        layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = 0
        requireView().findViewById<LinearLayout>(R.id.ll_ride_code)?.layoutParams = layoutParams
    }

    override fun updateAds() {
        // Rebinds every item so refreshed ad data is drawn.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Nullable; only a value of true counts in initRealTimeInfoLayout.
     */
    private var mShowRealTimeInfo: Boolean? = false
    override fun showUserNameAndRealTime(show: Boolean?) {
        mShowRealTimeInfo = show
        initRealTimeInfoLayout()
    }

    /**
     * Runs on resume and whenever the presenter sends the flag; it acts only when the flag is true
     * and the user is logged in.
     */
    private fun initRealTimeInfoLayout() {
        if (mShowRealTimeInfo == true && UserManager.getInstance(context).isLogin) {
            UserManager.getInstance(context).getUserInfo().isRealNameAuth
        }
    }

    override fun showCarbonDialog(content: String?) {
        // Empty content hides the entry and keeps the previous mCarbonText.
        if (StringUtil.isEmpty(content)) {
            requireView().findViewById<TextView>(R.id.tv_reduce_carbon)?.visibility = View.GONE
            return
        }
        mCarbonText = content
        requireView().findViewById<TextView>(R.id.tv_reduce_carbon)?.visibility = View.VISIBLE
    }


    override fun showNoticeView(content: String?) {
        //添加公告和运营管理
        val orCreateForNanChang = requireView().findViewById<NoticeViewForNanChang>(R.id.noticeView)
        orCreateForNanChang?.let {
            // Hidden first, then shown only when the announcement has not expired and the content
            // is non-blank. This is the same expiry check updateHeight uses to choose 318dp or
            // 285dp.
            it.visibility = View.GONE
            if (!CommonDataHelper.isAnnouncementExpire()) {
                if (!content.isNullOrBlank()) {
                    it.setContent(content)
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun showPaymentSetting(item: ModuleItemV3) {
        // Shown once the presenter supplies an item; its clicks go to the listener set in
        // initViews.
        val layout = requireView().findViewById<PaymentSetLayout>(R.id.paymentSetLayout)
        layout?.visibility = View.VISIBLE
        layout?.setModuleItemV3(item)
    }
}
