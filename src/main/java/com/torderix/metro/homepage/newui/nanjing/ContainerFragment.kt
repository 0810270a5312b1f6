/*
 * Runs a home screen as a fragment: a pull-to-refresh RecyclerView of module groups under a custom
 * toolbar, with a Wi-Fi widget, a caring-mode prompt and a load-failure view. onViewCreated builds
 * all views first and only then creates and attaches ContainerPresenter, so every presenter call
 * here goes through a null-safe call. The ContainerContract.View methods push module groups, news,
 * notices, messages, icons and backgrounds into ContainerAdapter or the toolbar. The fragment is
 * also its own SmartRefreshLayout listener: releasing the header asks the presenter to reload, and
 * refreshFinish closes the header. Scroll and header-drag callbacks run the footer animation and
 * tint the toolbar, gated by isToolbarNeedChange.
 */
package com.torderix.metro.homepage.newui.nanjing

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.homepage.common.homepage.wifiview.WifiView
import com.torderix.metro.homepage.newui.TorderixRefreshFooter
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.utils.ImageUtil
import com.torderix.msx.uiwidget.components.toolbar.BwtToolBar
import com.torderix.msx.uiwidget.utils.checkLogin
import com.torderix.router.Router
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import org.greenrobot.eventbus.EventBus

class ContainerFragment : BaseFragment(), ContainerContract.View,
    OnMultiPurposeListener {
    /**
     * Created in initPresenter after the views exist and detached in onDestroyView, so it is null
     * before onViewCreated finishes.
     */
    internal var mPresenter: ContainerPresenter? = null
    /**
     * Backing list owned by this fragment and handed to the adapter at construction. Only
     * setGroups changes it, and the scroll listener compares its size with the last visible
     * position.
     */
    private val groups: MutableList<ModuleGroupV3> = ArrayList()
    private var mAdapter: ContainerAdapter? = null
    override fun getCurActivity(): Activity? = activity
    private var mLayoutManager: LinearLayoutManager? = null
    private var mAnimationDrawable: AnimationDrawable? = null
    /**
     * Scroll distance in pixels; the 300 default is replaced in initRecycleView by the pixel value
     * of 200dp.
     */
    private var mMaxOffset = 300
    /**
     * True only while the tab placeholder is hidden (set in setTabPlaceHolderShow); it gates the
     * toolbar tint in onHeaderMoving.
     */
    private var isToolbarNeedChange = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.hp_home_newui_container_nanjing,
            container,
            false
        )
    }

    /**
     * initView must run before initPresenter, because initFootView needs mAdapter and the
     * presenter expects a built view once attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initPresenter()
    }

    override fun onDestroyView() {
        // Detaching before super breaks the presenter's link to views that are about to be
        // destroyed.
        mPresenter?.detachView()
        super.onDestroyView()
    }

    /**
     * 是否第一次加载
     */
    private var mFirst = true
    override fun onResume() {
        super.onResume()
        mAdapter?.onResume()
        mPresenter?.checkLocationCity()
        mPresenter?.checkUserTrip(mFirst)
        mFirst = false
        // The Wi-Fi status is refreshed only when the widget is on screen and the device is on
        // Wi-Fi.
        if (requireView().findViewById<WifiView>(R.id.hp_wifiview)?.isShown == true && NetUtil.isWifi(
                activity
            )
        ) {
            requireView().findViewById<WifiView>(R.id.hp_wifiview)?.getWifiStatus()
        }
        // Posts an event named BWTRefreshUnreadMsgCount with an empty payload on every resume.
        EventBus.getDefault().post(CommBizEvent("BWTRefreshUnreadMsgCount", ""))
        // Re-evaluated on each resume because the caring switch can change while another screen is
        // in front.
        initCaringWindow()
    }

    override fun onPause() {
        super.onPause()
        mAdapter?.onPause()
    }

    private fun initView() {
        initToolbar()
        initListener()
        initRecycleView()
        initFootView()
    }

    private fun initToolbar() {
        // The weather area is clickable only when isSwitchCityEnable is true, i.e. the bundle id
        // matches one fixed value.
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setWeatherClickable(isSwitchCityEnable)
        // For city ids 3601 and 5301 the logo becomes text. For 3201 the block below sets a
        // drawable logo with type NONE.
        if (CityManager.getCurrCityId() == 3601 || CityManager.getCurrCityId() == 5301) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setLogoType(BwtToolBar.LOGO_TYPE_TEXT)
        }
        if (CityManager.getCurrCityId() == 3201) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setLeftLogo(R.drawable.home_ic_logo)
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setLogoType(BwtToolBar.LOGO_TYPE_NONE)

            // toolbar高度 = 状态栏高度 + toolbar默认高度
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.post {
                var params = requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).layoutParams
                params.height = (CommonUtil.getStatusBarHeight(requireContext()) + requireContext().resources.getDimension(
                    R.dimen.uibiz_toolbar_height
                )).toInt()
                requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.layoutParams = params
            }
        }
        // Sets a default message icon; showRightTopView can later replace it with icons from the
        // presenter.
        initToolbarDefaultRightIcon()
    }

    private fun initListener() {
        // 0: 选择城市，1: 消息
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
            .setClickListener { flag ->
                when (flag) {
                    0 -> {
                        Router.getInstance()
                            .buildWithName("BWTSelectCityPage").navigation(
                                context
                            )
                    }
                    1 -> {
                        // The message page opens only once checkLogin finds the user logged in.
                        requireContext().checkLogin {
                            Router.getInstance()
                                .buildWithName("BWTMessageTypePage").navigation(
                                    context
                                )
                        }
                    }
                    else -> {
                    }
                }
            }
        initCaringWindow()
        requireView().findViewById<TextView>(R.id.tv_caring_prompt)
            ?.setOnClickListener(object : SafeOnClickListener(800) {
                override fun onSafeClick(v: View) {
                    // Casts the host activity to BaseActivity. The lambda turns the caring switch
                    // on when the dialog confirms.
                    CaringManager.showCaringPromptDialog(true, activity as BaseActivity)
                    {
                        CaringManager.setSwitch(true)
                    }
                }
            })
        requireView().findViewById<TextView>(R.id.hp_newui_tv_reload)
            ?.setOnClickListener(object : SafeOnClickListener(800) {
                override fun onSafeClick(v: View) {
                    // The reload button on the failure view forces a refresh, the same call the
                    // pull-to-refresh release makes.
                    mPresenter?.refreshHome(true)
                }
            })
    }

    /**
     * Shows the caring prompt only while CaringManager.showWindow() is true; it is called from
     * initListener and from each onResume.
     */
    private fun initCaringWindow() {
        requireView().findViewById<TextView>(R.id.tv_caring_prompt)?.visibility =
            if (CaringManager.showWindow()) View.VISIBLE else View.GONE
    }

    private fun initRecycleView() {
        mMaxOffset = DensityUtil.dp2px(context, 200f)
        mLayoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .setLayoutManager(mLayoutManager)
        mAdapter =
            ContainerAdapter(groups)
        requireView().findViewById<RecyclerView>(R.id.rv_content).setAdapter(mAdapter)
        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val offset =
                        recyclerView.computeVerticalScrollOffset()
                    if (isToolbarNeedChange) {
                        if (offset in 0..mMaxOffset || !requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                                .hastransformFinish()
                        ) {
                            // 滑动时不改变toolbar样式
                        }
                    }

                    // 滑动到底显示底部动画
                    if (mLayoutManager != null) {
                        val lastVisibleItem =
                            mLayoutManager!!.findLastVisibleItemPosition()
                        // Starts the footer animation when the last visible position equals the
                        // number of held groups, e.g. position 3 with three groups (positions 0 to
                        // 2).
                        if (lastVisibleItem == groups.size && mAnimationDrawable != null) {
                            mAnimationDrawable?.start()
                        }
                    }
                }
            })
        if (mAdapter != null) {
            // The adapter reports a tag index; it is mapped to that tag's id, and a missing tag
            // list yields null.
            mAdapter!!.setOnNewsTagClickListener { position ->
                mPresenter?.onNewsTagClick(
                    mAdapter?.tags?.get(
                        position
                    )?.tagId
                )
            }
        }
        // The fragment itself receives header and footer events. Load-more is disabled, so only
        // pull-to-refresh is active.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnMultiPurposeListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableLoadMore(false)
        val footer =
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .refreshFooter as TorderixRefreshFooter?
        footer?.setFootViewText(getString(R.string.hp_footer_nodata))
    }

    private fun initPresenter() {
        mPresenter = ContainerPresenter(requireContext())
        mPresenter?.attachView(this)
    }

    private fun initFootView() {
        // Inflated without a parent, so its layout params are left to the adapter once set as
        // footer.
        val footerView =
            LayoutInflater.from(context).inflate(R.layout.hp_home_newui_container_footer, null)
        mAnimationDrawable =
            footerView?.findViewById<ImageView>(R.id.hp_iv_footer)?.drawable as AnimationDrawable?
        mAdapter?.setFooterView(footerView)
    }

    private val isSwitchCityEnable: Boolean
        get() = TextUtils.equals(pageName, "cn.com.thit.wxmetro")

    /**
     * Clears first, so passing null leaves the list empty without notifying the adapter.
     */
    fun setGroups(groups: List<ModuleGroupV3>?) {
        this.groups.clear()
        if (groups == null) return
        this.groups.addAll(groups)
        mAdapter?.setNewData(this.groups)
    }

    override fun getPageName(): String {
        return CommonUtil.getBundleId(context)
    }

    /**
     * Hides both the placeholder and failure views before loading data. The entities go to the
     * adapter directly and do not update groups.
     */
    override fun showHomeComponents(entities: List<ModuleGroupV3>?) {
        requireView().findViewById<ImageView>(R.id.hp_iv_placeholder)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.hp_ll_load_fail)?.visibility = View.GONE

        mAdapter?.setNewData(entities)
    }

    override fun refreshFinish() {
        // Closes the header after a 500 ms delay.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(500)
    }

    override fun showAds() {
        // Ads are read by the adapter itself, so a full rebind is enough to show them.
        mAdapter?.notifyDataSetChanged()
    }

    override fun showNewsTag(tags: List<NewsTagEntity>?) {
        if (mAdapter != null) {
            mAdapter?.setNewsTags(tags)
            // After the tags are set, news is requested at once for the adapter's current tag, so
            // a tag list always triggers a news load.
            mPresenter?.onNewsTagClick(mAdapter?.getCurNewsTag())
        }
    }

    override fun showNews(news: List<NewsEntity>?) {
        mAdapter?.setNews(news)
    }

    override fun showNotices(notices: List<NoticeEntityForNanjing>?) {
        mAdapter?.setNotices(notices)
    }

    override fun setReddotShow(isShow: Boolean) {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setReddotIsShow(isShow)
    }

    private fun initToolbarDefaultRightIcon() {
        // Default right icon: one login-required entry that opens BWTMessageTypePage, with an
        // android.resource URI for the bundled drawable. It needs an attached context.
        var item = ModuleItemV3()
        item.itemCode = "MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE"
        item.itemIcon =
            "android.resource://" + context!!.packageName + "/" + R.drawable.uibiz_toolbar_message_white
        item.isLogin = true
        item.itemUrl = "BWTMessageTypePage"
        item.isEnable = true
        var list = arrayListOf<ModuleItemV3>()
        list.add(item)
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setToolbarRightIcons(list)
    }

    override fun showRightTopView(icons: List<ModuleItemV3>?) {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setToolbarRightIcons(icons)
    }

    override fun showFailView() {
        requireView().findViewById<ImageView>(R.id.hp_iv_placeholder)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.hp_ll_load_fail)?.visibility = View.VISIBLE
    }

    /**
     * Showing the placeholder resets the toolbar to style 0 and stops header drags from tinting
     * it. Hiding the placeholder turns tinting on again.
     */
    override fun setTabPlaceHolderShow(isShow: Boolean) {
        isToolbarNeedChange = !isShow
        requireView().findViewById<View>(R.id.tab_placeholder)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
                ?.changeToolbarStyle(0)
        }
    }

    override fun showHomeMessages(response: HomeMessagesResponse?) {
        mAdapter?.setHomeMessages(response?.rows)
    }

    override fun onHeaderMoving(
        header: RefreshHeader,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
        // Ignores negative offsets. Percent is capped at 1, so a drag at 1.4 passes 1.0 and one at
        // 0.5 passes 0.5, blending between the white and transparent colors.
        if (offset >= 0 && isToolbarNeedChange) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.onOffsetChangedToToolbar(
                if (percent >= 1.0f) 1.0f else percent,
                ContextCompat.getColor(requireContext(), R.color.uibiz_weather_text_color_white),
                ContextCompat.getColor(requireContext(), android.R.color.transparent)
            )
        }
    }

    override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
        // Every header release triggers a forced refresh, whatever the drag distance.
        mPresenter?.refreshHome(true)
    }

    override fun onHeaderStartAnimator(
        header: RefreshHeader,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {
    }

    override fun onFooterMoving(
        footer: RefreshFooter,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        footerHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
    }

    override fun onFooterStartAnimator(
        footer: RefreshFooter,
        footerHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
        // Closes load-more after 500 ms when the footer reports it has finished.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout) != null) requireView().findViewById<SmartRefreshLayout>(
            R.id.refresh_layout
        )?.finishLoadMore(500)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {}
    override fun onRefresh(refreshLayout: RefreshLayout) {}
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    /**
     * True pins the widget to the parent's left edge and false to its right edge, using marginTop
     * as the top margin. The layout params are replaced, not edited.
     */
    override fun showWifiLocation(leftOrRight: Boolean, marginTop: Int) {
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(if (leftOrRight) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.topMargin = marginTop
        requireView().findViewById<WifiView>(R.id.hp_wifiview)?.layoutParams = layoutParams
    }

    override fun setTitleBarBackground(imageUrl: String?) {
        // The bundled Nanjing title bar drawable is passed with the URL as the fallback image.
        ImageUtil.setBackground(
            context,
            imageUrl,
            R.drawable.bg_nanjing_title_bar,
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
        )
    }

    override fun setPageBackgroundColor(integer: Int?) {
        // A null color keeps the current background.
        if (integer != null) {
            requireView().findViewById<RecyclerView>(R.id.rv_content)?.setBackgroundColor(integer)
        }
    }

    override fun showWifiStatus(visibility: Boolean, remark: String?) {
        // Asks the presenter for the widget position before it is shown or hidden. The position
        // arrives through showWifiLocation.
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
