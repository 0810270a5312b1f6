/*
 * Shows one ride-code page, either the metro QR layout or the bus layout, picked by the menuUrl
 * argument that newInstance stores. Operation modules for the same menuUrl are read from
 * MenusCacheHelper and placed as a top component and a line list. Root-view exposure and hide
 * callbacks, plus EventBus scroll start and stop events, feed two shared fields: mExposureStatus
 * and isRoll. onVisibleChange runs later through addIdleHandlerForOnce and applies the pending
 * status to the active layout and the top animation, unless the parent is scrolling. The view must
 * exist: onDestroyView unregisters from EventBus and clears the binding, and onVisibleChange
 * returns early once it is gone.
 */
package com.torderix.metro.ridecode.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.basebiz.business.MenusCacheHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.NCRideCodeItemLineAdapter
import com.torderix.metro.ridecode.ui.databinding.NcRideCodeItemFragmentBinding
import com.torderix.metro.ridecode.ui.layout.MRCTopComponentLayout
import com.torderix.metro.ridecode.ui.utils.addIdleHandlerForOnce
import com.torderix.metro.ridecode.ui.widget.MRCTipLayout
import com.torderix.metro.sharedata.event.CommBizEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NCRideCodeItemFragment : BaseFragment() {
    private var _binding: NcRideCodeItemFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because checkNotNull throws outside that
     * window.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * True between a start-scroll event and the next stop event. While it is true, visibility
     * changes stay pending instead of being applied.
     */
    private var isRoll: Boolean = false
    /**
     * Kept so show and hide can start or pause its animation. It is set only when
     * createTopComponent actually builds a layout.
     */
    private var mMRCTopComponentLayout: MRCTopComponentLayout? = null
    private val mServiceId = ConfigHelper.getServiceId()
    /**
     * Holds the pending change. Callbacks set SHOW or HIDE, and a successful onVisibleChange
     * resets it to NO_HANDLER. For example, a hide during a scroll stays HIDE until the stop event
     * applies it.
     */
    private var mExposureStatus: Int = NO_HANDLER
    private var menuUrl: String = ""

    companion object {
        private const val HIDE = 1
        private const val MENU_URL: String = "menuUrl"
        private const val NO_HANDLER = -1
        private const val SHOW = 16
        private const val TAG: String = "NCRideCodeItemFragment"

        /**
         * The value travels in the arguments Bundle, so the framework keeps it when it recreates
         * the fragment.
         */
        fun newInstance(menuUrl: String): NCRideCodeItemFragment {
            val fragment = NCRideCodeItemFragment()
            val bundle = Bundle()

            bundle.putString(MENU_URL, menuUrl)
            fragment.arguments = bundle

            return fragment

        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NcRideCodeItemFragmentBinding.inflate(inflater, container, false)

        initView()
        initData()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView. Every onCreateView registers again, so each
        // new view needs this unregister.
        EventBus.getDefault().unregister(this)
        mMRCTopComponentLayout = null
        _binding = null
    }

    private fun initView() {

        binding.rideQrCodeLayout.findViewById<MRCTipLayout>(R.id.layout_ride_code_tips).visibility = View.GONE
        EventBus.getDefault().register(this)

    }

    private fun initData() {

        // Must run before the URL checks below, since menuUrl starts as an empty string.
        arguments?.run {
            menuUrl = getString(MENU_URL).toString()
        }
        // Both layouts start hidden, and only the one matching menuUrl is made visible by its init
        // method.
        binding.rideBusLayout.visibility = View.GONE
        binding.rideQrCodeLayout.visibility = View.GONE

        //如果当前点击的是地铁乘车码 准备逻辑
        if (menuUrl == Constants.URL_RIDE_METRO) {
            initRideCode()
        } else if (menuUrl == Constants.URL_RIDE_BUS) {
            initBusCode()
        }

        binding.rootView.setExposureCallback {
            mExposureStatus = SHOW
            Log.e("NCRideCodeItemFragment", "SHOW  更新状态${menuUrl}${this}")
            onVisibleChangeAddIdleHandler()
        }


        binding.rootView.setHideCallback {
            mExposureStatus = HIDE
            onVisibleChangeAddIdleHandler()
        }

        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed and
        // handView never touches a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val moduleResultV3 = MenusCacheHelper.getCacheByPageId(menuUrl)
            handView(moduleResultV3)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: CommBizEvent) {
        when (event.key) {
            "PARENT_RECYCLERVIEW_STOP_EVENT" -> {
                Log.d(TAG, "停止滚动")
                isRoll = false
                // Stopping reapplies any status deferred while scrolling. Starting only sets the
                // flag.
                onVisibleChangeAddIdleHandler()
            }
            "PARENT_RECYCLERVIEW_START_EVENT" -> {
                Log.d(TAG, "开始滚动")
                isRoll = true
            }
        }
    }


    private fun onVisibleChangeAddIdleHandler() {
        addIdleHandlerForOnce {
            onVisibleChange()
        }
    }

    private fun onVisibleChange() {
        // The idle callback can fire after onDestroyView, so this check protects the binding
        // access below.
        if (_binding == null) return
        // Returns before the reset, so the pending status survives until the stop event runs this
        // again.
        if (isRoll) {
            Log.d(TAG, "滚动中 不更新状态${menuUrl}")
            return
        }

        when (mExposureStatus) {
            HIDE -> {
                Log.d(TAG, "HIDE  更新状态${menuUrl}")
                pauseTopComponentAnimation()
                if (menuUrl == Constants.URL_RIDE_METRO) {
                    binding.rideQrCodeLayout.onVisibleChange(false, true)
                } else if (menuUrl == Constants.URL_RIDE_BUS) {
                    binding.rideBusLayout.onVisibleChange(false)
                }
            }   //隐藏
            SHOW -> {
                Log.d(TAG, "SHOW  更新状态${menuUrl}")
                startTopComponentAnimation()
                if (menuUrl == Constants.URL_RIDE_METRO) {
                    binding.rideQrCodeLayout.onVisibleChange(true, true)
                } else if (menuUrl == Constants.URL_RIDE_BUS) {
                    binding.rideBusLayout.onVisibleChange(true)
                }

            }  //显示
        }
        // Cleared so a later idle run without a new callback does nothing.
        mExposureStatus = NO_HANDLER
    }

    //公共运营组件处理
    private fun handView(moduleResultV3: ModuleResultV3?) {
        // A null result or null groups adds nothing. Groups are handled in order, so a later 82
        // group replaces an earlier top view and a later 70 group replaces the adapter.
        moduleResultV3?.let { result ->
            result.groups?.forEach { module ->
                when (module.appAssociate) {
                    82 -> {            //乘车码顶部组件
                        handleMRCTopComponent(module)
                    }
                    70 -> { //乘车码车次码模块
                        binding.recyclerView.layoutManager = LinearLayoutManager(context)
                        binding.recyclerView.adapter = NCRideCodeItemLineAdapter(module.itemList, binding)
                    }
                }
            }
        }

    }

    //======================================乘车码顶部数据展示：start====================//

    private fun handleMRCTopComponent(module: ModuleGroupV3) {
        addTopComponent(createTopComponent(context, module))
    }

    /**
     * 添加模块组件
     */
    private fun addTopComponent(view: View?) {
        // A null view leaves any existing top component in place.
        if (view != null) {
            binding.flTopComponent.removeAllViews()
            binding.flTopComponent.addView(view)
        }
    }

    /**
     * 生成顶部组件
     */
    private fun createTopComponent(context: Context?, module: ModuleGroupV3?): MRCTopComponentLayout? {
        // Yields null when the module is null, its itemList is null or empty, or the fragment has
        // no context. In each of those cases mMRCTopComponentLayout keeps its previous value.
        return if (module != null && !module.itemList.isNullOrEmpty()) {
            val mRCTopComponentLayout: MRCTopComponentLayout? = if (context != null) MRCTopComponentLayout(context) else null
            mRCTopComponentLayout?.let {
                mMRCTopComponentLayout = it
                it.setData(module.itemList)
            }
            return mRCTopComponentLayout
        } else {
            null
        }
    }

    //======================================乘车码顶部数据展示：end====================//

    /**
     *初始化公交乘车码
     */
    private fun initBusCode() {
        binding.rideBusLayout.visibility = View.VISIBLE
        binding.rideBusLayout.initData("02")
    }

    private fun startTopComponentAnimation() {
        mMRCTopComponentLayout?.start()
    }

    private fun pauseTopComponentAnimation() {
        mMRCTopComponentLayout?.pause()
    }

    /**
     * 初始化乘车码
     */
    private fun initRideCode() {
        //调整高度
        binding.rideQrCodeLayout.updateQrCodeSize()
        binding.rideQrCodeLayout.updateNCBtnView()

        binding.rideQrCodeLayout.visibility = View.VISIBLE

        // Passes the fragment's own lifecycleScope, not the view's, so this work follows the
        // fragment's lifecycle.
        binding.rideQrCodeLayout.initData(mServiceId, this@NCRideCodeItemFragment, lifecycleScope)
    }
}
