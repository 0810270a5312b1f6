/*
 * Runs a home screen made of a RecyclerView fed by ContainerAdapter inside a SmartRefreshLayout,
 * with a BwtToolBar on top, and serves as the view side of ContainerPresenter. initView builds the
 * list and toolbar, then creates and attaches the presenter, which pushes data back through the
 * show and set callbacks; these forward it to the adapter or the toolbar. Vertical scrolling and
 * pull-down header movement fade the toolbar between two looks, but only while isToolbarNeedChange
 * is true, and setTabPlaceHolderShow sets that flag. Every lookup goes through requireView, which
 * throws when no view exists, so callbacks must arrive between onViewCreated and onDestroyView.
 */
package com.torderix.metro.homepage.newui

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.LaunchManager
import com.torderix.metro.R
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.homepage.common.homepage.wifiview.WifiView
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.NetUtil
import com.torderix.msx.uiwidget.components.toolbar.BwtToolBar
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity
import com.torderix.msx.uiwidget.utils.getImmersiveEnable
import com.torderix.router.Router
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

class ContainerFragment : BaseFragment(), ContainerContract.View, OnMultiPurposeListener {
    /**
     * Owned by the fragment and handed as the same instance to the ContainerAdapter constructor,
     * so setGroups changes it in place. Its size is also compared against the last visible
     * position to start the footer animation.
     */
    private val groups: MutableList<ModuleGroupV3> = mutableListOf()
    private var mAdapter: ContainerAdapter? = null
    private var mPresenter: ContainerPresenter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Scroll distance in pixels over which the toolbar transition runs from 0 to 1; initView
     * replaces the 300 default with 200dp converted to pixels.
     */
    private var mMaxOffset: Int = 300
    /**
     * Loaded once in initView and reused as the base color for the scroll alpha fade and for the
     * placeholder-shown toolbar.
     */
    private var toolbarColor: Int = 0
    private var mFooterLayout: View? = null
    private var mAnimationDrawable: AnimationDrawable? = null
    /**
     * Gates both the scroll-driven and the header-driven toolbar transitions. It is false until
     * setTabPlaceHolderShow(false) sets it.
     */
    private var isToolbarNeedChange = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.hp_home_newui_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // Detach comes before super, so the presenter stops calling view methods that rely on
        // requireView once the view is gone.
        mPresenter?.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mAdapter?.onResume()
        mPresenter?.checkLocationCity()
        mPresenter?.checkUserTrip(false)

        // Refresh the wifi status when the wifi button is visible and the device is on wifi
        if (requireView().findViewById<WifiView>(R.id.hp_wifiview)?.isShown == true && NetUtil.isWifi(activity)) {
            requireView().findViewById<WifiView>(R.id.hp_wifiview)?.getWifiStatus()
        }

        // Toggle dark status bar icons depending on the configured theme
        val black = LaunchManager.getInstance().isNavigationBlack
        // The light status bar flag exists only from API 23; the two branches either OR the flag
        // in or mask it out, leaving all other visibility flags as they were.
        if (black && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.decorView?.apply {
                this.systemUiVisibility?.let {
                    this.systemUiVisibility = it or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.decorView?.apply {
                this.systemUiVisibility?.let {
                    this.systemUiVisibility = it and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mAdapter?.onPause()
    }

    private fun initView() {
        // For example, at density 3.0 this gives 600px, so the toolbar fully transforms after
        // 600px of scrolling.
        mMaxOffset = DensityUtil.dp2px(context, 200F).toInt()
        requireView().findViewById<TextView>(R.id.hp_newui_tv_reload).setOnClickListener {
            mPresenter?.refreshHome(true)
        }
        toolbarColor = ContextCompat.getColor(requireContext(), R.color.hp_toolbar_bg_color)
        initToolbarDefaultRightIcon()
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setBackgroundColor(toolbarColor)
        // Weather becomes clickable only when the bundle id returned by getPageName equals the
        // fixed package string checked in isSwitchCityEnable.
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
            .setWeatherClickable(isSwitchCityEnable())
        // Only the city with id 3201 gets a replacement left logo.
        if (CityManager.getCurrCityId() == 3201) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                .setLeftLogo(R.drawable.home_ic_logo)
        }
        mLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager =
            mLayoutManager
        // The adapter receives the fragment's own groups list, not a copy.
        mAdapter = ContainerAdapter(groups)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnMultiPurposeListener(this)
        // Index 0 from the toolbar click opens the city selection page; other indices are ignored
        // here.
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setClickListener {
            if (it == 0) {
                Router.getInstance().buildWithName("BWTSelectCityPage").navigation(context)
            }
        }

        if (CityManager.getCurrCityId() == 3601 || CityManager.getCurrCityId() == 5301) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                .setLogoType(BwtToolBar.LOGO_TYPE_TEXT)
        }
        // Load-more is off, so the footer only shows the no-data text. A null footer skips setting
        // the text.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .refreshFooter as TorderixRefreshFooter?)?.setFootViewText(getString(R.string.hp_footer_nodata))
        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val offset = recyclerView.computeVerticalScrollOffset()
                    // The transition runs while the offset is within 0..mMaxOffset, and beyond
                    // that range for as long as the toolbar reports its transform unfinished, so a
                    // fast fling past the limit still completes the change.
                    if (isToolbarNeedChange && ((offset in 0..mMaxOffset) || !requireView().findViewById<BwtToolBar>(
                            R.id.hp_toolbar
                        ).hastransformFinish())
                    ) {
                        // The offset is clamped to mMaxOffset and divided by it. With mMaxOffset
                        // 600, offset 150 gives 0.25 and offset 900 gives 1.0. A dy of 0, as from
                        // a layout pass rather than a user scroll, resets the fraction to 0.
                        var f = (if (offset > mMaxOffset) mMaxOffset else offset).toFloat() / mMaxOffset
                        if (dy == 0) {
                            f = 0F
                        }
                        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                            .onOffsetChangedToToolbar(
                                f,
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.uibiz_weather_text_color_white
                                ),
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.uibiz_weather_text_color_black
                                ),
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.uibiz_weather_text_color_white
                                ),
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.hp_toolbar_logo_color
                                )
                            )
                        // The background alpha follows the same fraction, using the toolbar color
                        // loaded earlier.
                        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                            .onOffsetChangedToolbarBgAlpha(f, toolbarColor)
                    }
                    // Position groups.size is one past the last group held here. When it is the
                    // last visible position, the footer's frame animation starts.
                    if (mLayoutManager?.findLastVisibleItemPosition() == groups.size) {
                        mAnimationDrawable?.start()
                    }
                }
            })
        // Footer with a loading animation shown at the end of the list
        val inflater = LayoutInflater.from(context)
        // The footer is inflated without a parent. The cast yields null if the footer image is
        // missing, and every later use is null-safe.
        mFooterLayout = inflater.inflate(R.layout.hp_home_newui_container_footer, null)
        mAnimationDrawable = (mFooterLayout?.findViewById<ImageView>(R.id.hp_iv_footer))?.drawable as AnimationDrawable?
        mAdapter?.setFooterView(mFooterLayout)

        // The presenter is created after the adapter and listeners exist, so its first callbacks
        // find mAdapter set.
        mPresenter = ContainerPresenter(requireContext())
        mPresenter?.attachView(this)
        // Tag clicks resolve the tag by adapter position and pass its tagId (null if no tag) to
        // the presenter.
        mAdapter?.setOnNewsTagClickListener { position ->
            val newsTag = mAdapter?.getTags()?.get(position)
            mPresenter?.onNewsTagClick(newsTag?.tagId)
        }
    }

    private fun initToolbarDefaultRightIcon() {
        // Builds a message button as the default right icon. Its code goes into utilityCode or
        // itemCode depending on the CommBizManager flag, and its icon is an android.resource URI
        // built from the package name and drawable id. setToolbarRightIcon later replaces it.
        val defaultIcon = ModuleItemV3()
        if (CommBizManager.getInstance().isUseUtilityCode) {
            defaultIcon.utilityCode = "MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE"
        } else {
            defaultIcon.itemCode = "MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE"
        }
        defaultIcon.itemIcon =
            "android.resource://" + requireContext().packageName + "/" + R.drawable.uibiz_toolbar_message_white
        defaultIcon.isLogin = true
        defaultIcon.itemUrl = "BWTMessageTypePage"
        defaultIcon.isEnable = true
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
            .setToolbarRightIcons(arrayListOf(defaultIcon))
    }

    private fun isSwitchCityEnable(): Boolean {
        // Compares against the bundle id from getPageName.
        return TextUtils.equals(pageName, "cn.com.thit.wxmetro")
    }

    fun setGroups(groups: List<ModuleGroupV3>?) {
        // The list is cleared before the null check, so a null argument empties the held list and
        // returns before the adapter receives new data.
        this.groups.clear()
        groups ?: return
        this.groups.addAll(groups)
        mAdapter?.setNewData(this.groups)
    }

    override fun getCurActivity(): Activity {
        // Requires the fragment to be attached; otherwise activity is null and the cast throws.
        return activity as Activity
    }

    override fun getPageName(): String {
        return CommonUtil.getBundleId(context)
    }

    /**
     * Success path: hides both the placeholder and the failure layout, then hands the entities
     * straight to the adapter. The groups field is not updated.
     */
    override fun showHomeComponents(entities: List<ModuleGroupV3>?) {
        requireView().findViewById<ImageView>(R.id.hp_iv_placeholder)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.hp_ll_load_fail)?.visibility = View.GONE
        mAdapter?.setNewData(entities)
    }

    override fun refreshFinish() {
        // The header closes after a 500 ms delay.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(500)
    }

    override fun showAds() {
        // No data is passed in, so the adapter rebinds everything from the state it already holds.
        mAdapter?.notifyDataSetChanged()
    }

    override fun showNewsTag(tags: List<NewsTagEntity>?) {
        mAdapter?.apply {
            setNewsTags(tags)
            // As soon as tags are set, news is requested for the adapter's current tag, so the
            // first tag's content loads without a click.
            mPresenter?.onNewsTagClick(this.getCurNewsTag())
        }
    }

    override fun showNews(news: List<NewsEntity>?) {
        mAdapter?.setNews(news)
    }

    override fun showNotices(notices: List<NoticeEntity>?) {
        mAdapter?.setNotices(notices)
    }

    override fun setToolbarRightIcon(icons: List<ModuleItemV3>?) {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setToolbarRightIcons(icons)
        // The click listener for index 0 is registered again only when the icon list is non-empty;
        // a null or empty list just clears the icons.
        icons?.apply {
            if (!this.isNullOrEmpty()) {
                requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setClickListener {
                    if (it == 0) {
                        Router.getInstance().buildWithName("BWTSelectCityPage")
                            .navigation(requireContext())
                    }
                }
            }
        }
    }

    override fun setToolbarTitle(item: ModuleItemV3) {
        // An icon takes priority over a name. If both are null or empty, the toolbar keeps its
        // current title.
        if (item.itemIcon?.isNotEmpty() == true) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                ?.setLogoType(BwtToolBar.LOGO_TYPE_IMG)
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                ?.setLogoTitle(item.itemIcon)
        } else if (item.itemName?.isNotEmpty() == true) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                ?.setLogoType(BwtToolBar.LOGO_TYPE_TEXT)
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                ?.setTextTitle(item.itemName)
        }

    }

    override fun showDelayNotices(delayNotices: DelayNoticeEntity?) {
        mAdapter?.setDelayNotices(delayNotices)
    }

    override fun setReddotShow(isShow: Boolean) {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setReddotIsShow(isShow)
    }

    override fun showFailView() {
        // Failure path: the mirror of showHomeComponents, showing the failure layout with its
        // reload button.
        requireView().findViewById<ImageView>(R.id.hp_iv_placeholder)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.hp_ll_load_fail)?.visibility = View.VISIBLE
    }

    override fun setTabPlaceHolderShow(isShow: Boolean) {
        // Showing the placeholder disables the scroll and header transitions; hiding it enables
        // them.
        isToolbarNeedChange = !isShow
        requireView().findViewById<View>(R.id.tab_placeholder)?.apply {
            visibility = if (isShow) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        if (isShow) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.apply {
                // Style 1 is used for city ids 3301 and 3401 or when the launch theme flag is set;
                // otherwise style 0. The background is then reset to the base toolbar color.
                if (CityManager.getCurrCityId() == 3301 || CityManager.getCurrCityId() == 3401) {
                    this.changeToolbarStyle(1)
                } else if (LaunchManager.getInstance().toolBarColorTheme) {
                    this.changeToolbarStyle(1)
                } else {
                    this.changeToolbarStyle(0)
                }
                this.setBackgroundColor(toolbarColor)
            }
            // In immersive mode the main container is padded at the top by the status bar height,
            // so content starts below it.
            if (getImmersiveEnable()) {
                requireView().findViewById<FrameLayout>(R.id.flMainContainer)?.setPadding(0, CommonUtil.getStatusBarHeight(context), 0, 0)
            }
        }
    }

    override fun onHeaderMoving(
        header: RefreshHeader,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
        // The percent can exceed 1 when the header is dragged past its height, so it is clamped.
        // For example, 1.4 becomes 1.
        if (offset >= 0 && isToolbarNeedChange) {
            var p = percent
            if (p >= 1F) {
                p = 1F
            }
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.onOffsetChangedToToolbar(
                p, ContextCompat.getColor(
                    requireContext(),
                    R.color.uibiz_weather_text_color_white
                ),
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        }
    }

    override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
        // Releasing the header reloads the whole home the same way the reload button does;
        // onRefresh stays empty.
        mPresenter?.refreshHome(true)
    }

    override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}

    override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {}

    override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {}

    override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}

    override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}

    override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
        // Waits 500 ms before finishing load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(500)
    }

    /**
     * This empty override, like the two that follow, is required by OnMultiPurposeListener;
     * refreshing is handled in onHeaderReleased.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun showHomeMessages(response: HomeMessagesResponse?) {
        // A null response passes null rows to the adapter.
        mAdapter?.setHomeMessages(response?.rows)
    }

    override fun showWifiLocation(leftOrRight: Boolean, marginTop: Int) {
        // Replaces the wifi view's layout params. It is aligned to the parent's left when
        // leftOrRight is true and to the right otherwise, with the given top margin. These rules
        // assume a RelativeLayout parent.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (leftOrRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        params.topMargin = marginTop
        requireView().findViewById<WifiView>(R.id.hp_wifiview)?.layoutParams = params
    }

    override fun showCaringWindow(isShow: Boolean) {
        requireView().findViewById<View>(R.id.img_caring).visibility = if (isShow) View.VISIBLE else View.GONE
        // A new listener is set on every call. SafeOnClickListener is given 800, and the dialog's
        // first callback does nothing while the second turns the caring switch on.
        requireView().findViewById<View>(R.id.img_caring).setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                if (context != null) {
                    context?.let {
                        CaringManager.showCaringPromptDialog(true, it, {

                        }, {
                            CaringManager.setSwitch(true)
                        })
                    }
                }
            }
        })
    }

    override fun showWifiStatus(visibility: Boolean, remark: String?) {
        // The button position is recomputed on every call, whether the wifi view is being shown or
        // hidden.
        mPresenter?.initWifiBtnLocation()
        if (visibility) {
            requireView().findViewById<WifiView>(R.id.hp_wifiview)?.visibility = View.VISIBLE
            requireView().findViewById<WifiView>(R.id.hp_wifiview)?.setModuleRemark(remark)
            requireView().findViewById<WifiView>(R.id.hp_wifiview)?.show()
        } else {
            requireView().findViewById<WifiView>(R.id.hp_wifiview)?.hide()
        }
    }

}
