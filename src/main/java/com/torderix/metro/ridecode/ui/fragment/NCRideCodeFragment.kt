/*
 * Shows a ride-code page whose tabs and pages come from a cached menu configuration, and forwards
 * the ride-code feature calls to a YRCUiHandlerImpl. initData starts the flow.
 * initViewPagerAndTabLayout reads the cache on an IO coroutine, wraps it in a
 * ModuleGroupUpdateEvent and passes it to onModuleGroupRefresh. That method builds one
 * NCRideCodeItemFragment and one TabEntity per item, then on the main thread fills the PageAdapter
 * and calls initAndAttachTabLayout. If the view is gone at either point, initWhenCreated defers
 * the work to onViewCreated.
 */
package com.torderix.metro.ridecode.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.business.MenusCacheHelper
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.eventtracking.addEvent
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.adapter.PageAdapter
import com.torderix.metro.ridecode.ui.databinding.NcRideCodeFragmentBinding
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandler
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandlerImpl
import com.torderix.metro.ridecode.ui.helper.AppConsoleMenuUtil
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.widget.NCTabGenerator
import com.torderix.router.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NCRideCodeFragment : BaseFragment(), YRCUiHandler {

    /**
     * Receives every YRCUiHandler call made on this fragment; the overrides at the end only
     * forward to it.
     */
    private val yrcUiHandlerImpl = YRCUiHandlerImpl()
    private val TAG = "NCRideCodeFragment"
    /**
     * Indices of tabs that open a route instead of showing their page; refilled by
     * initAndAttachTabLayout and read by onTabSelected to undo such a selection.
     */
    val routerPosList: MutableList<Int> = mutableListOf()
    /**
     * True once the tab-selected listener is on the current view's TabLayout; onDestroyView resets
     * it so a new view gets its own listener.
     */
    private var isAddListener = false
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Tab entities of the latest attach, indexed by tab position; the listener reads this field
     * rather than a captured list, so it sees the entities of each refresh.
     */
    private var currentTabEntities: MutableList<MRCUiHelper.TabEntity>? = null
    /**
     * Set to this instance in init and used only to build the PageAdapter.
     */
    private var mNCRideCodeFragment: NCRideCodeFragment? = null
    private var _binding: NcRideCodeFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    internal var pageAdapter: PageAdapter? = null

    /**
     * Shared by all instances: lastPos is the tab unselected most recently, curPos the tab
     * selected most recently, each falling back to 0 when the tab is null.
     */
    companion object {
        var lastPos = 0
        var curPos = 0
    }

    init {
        mNCRideCodeFragment = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NcRideCodeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 初始化多tab
     */
    fun initData() {
        // asked while the home's pager holds no view of this page: its tabs are built when its view is made
        if (view == null) {
            initWhenCreated = true
            return
        }
        initViewPagerAndTabLayout()
        toggleYRCFeature(false)
    }

    /**
     * Set when tab building was asked for while no view existed; onViewCreated clears it and runs
     * initData again.
     */
    private var initWhenCreated = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the mediator and dropping the binding stop them holding the destroyed view;
        // the flag reset makes the next attach add a listener to the new TabLayout.
        tabMediator?.detach()
        tabMediator = null
        isAddListener = false
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initWhenCreated) {
            initWhenCreated = false
            // The view now exists, so initData builds the tabs and turns the YRC feature off.
            initData()
        }
    }

    /**
     * 读取缓存的多tab配置并刷新tab
     */
    private fun initViewPagerAndTabLayout() {
        // The cache read runs on an IO thread; onModuleGroupRefresh switches to the main thread
        // itself before touching views.
        MainScope().launch(Dispatchers.IO) {
            val cacheByPageId =
                MenusCacheHelper.getCacheByPageId(Constants.URL_RIDE_MULTI_TAB)
            // The cached result is wrapped like a refresh event, with resultV3 set, because
            // onModuleGroupRefresh reads the groups from resultV3.
            val moduleGroupUpdateEvent =
                ModuleGroupUpdateEvent(
                    false,
                    Constants.URL_RIDE_MULTI_TAB,
                    cacheByPageId?.groups
                )
            moduleGroupUpdateEvent.resultV3 = cacheByPageId
            onModuleGroupRefresh(moduleGroupUpdateEvent)
        }
    }

    private suspend fun onModuleGroupRefresh(moduleGroupUpdateEvent: ModuleGroupUpdateEvent) {
        // Only the multi-tab page url builds tabs; an event from initViewPagerAndTabLayout always
        // matches.
        if (TextUtils.equals(Constants.URL_RIDE_MULTI_TAB, moduleGroupUpdateEvent.pageUrl)) {
            Log.d(TAG, "onModuleGroupRefresh: ")
            if (moduleGroupUpdateEvent.resultV3?.groups != null) {
                moduleGroupUpdateEvent.resultV3?.groups?.forEach {
                    // Every group whose appAssociate equals 84 rebuilds the whole pager, so with
                    // several such groups the last one stays shown. Pages and tab entities come
                    // from the same itemList in the same order, so page i and tab i describe the
                    // same item.
                    if (it.appAssociate == 84) {
                        val fragments: MutableList<Fragment> = mutableListOf()
                        fragments.clear()
                        var tabEntities = handleTabsModule(it.itemList)
                        // 循环 itemList 将业务的tab fragment
                        it.itemList?.forEach { item ->
                            fragments.add(
                                NCRideCodeItemFragment.newInstance(
                                    item.utilityCode
                                )
                            )
                        }
                        withContext(Dispatchers.Main) {
                            if (view == null) { // the pager took this page away meanwhile
                                initWhenCreated = true
                                return@withContext
                            }
                            // The adapter is built once per fragment and reused; clear then addAll
                            // replace its pages, and it is set on the pager again because the view
                            // may be new.
                            if (pageAdapter == null) {
                                pageAdapter = mNCRideCodeFragment?.let { it1 -> PageAdapter(it1) }
                            }
                            pageAdapter?.clear()
                            pageAdapter?.addAll(fragments)
                            binding.viewPager.adapter = pageAdapter
                            initAndAttachTabLayout(binding.tabLayout, binding.viewPager, tabEntities)
                            pageAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // An event from initViewPagerAndTabLayout always carries URL_RIDE_MULTI_TAB, so this
        // branch runs only when getMetroPageUrl returns that same url, and then on the IO thread.
        if (TextUtils.equals(AppConsoleMenuUtil.getMetroPageUrl(), moduleGroupUpdateEvent.pageUrl)) {
            handleMetroModule(moduleGroupUpdateEvent.resultV3?.groups)
        }
    }

    /**
     * 存在 appAssociate 为 15 且有入口的分组时开启 YRC 功能
     */
    private fun handleMetroModule(groups: List<ModuleGroupV3?>?) {
        // The feature is switched off first and only switched back on by a matching group, so null
        // or empty groups leave it off. Example: a group with appAssociate 15 and no items, then
        // one with 15 and one item, give false then true.
        toggleYRCFeature(false)
        if (groups == null || groups.isEmpty()) {
            return
        }
        groups.forEach {
            it?.run {
                if (appAssociate == 15 && itemList != null) {
                    if (itemList.isNotEmpty()) {
                        toggleYRCFeature(true)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The current-city check is repeated on each resume.
        checkYRCInCurrentCity(context)
    }

    /**
     * Returns an empty list for a null or empty itemList. Icon and corner-mark images are
     * preloaded here, on the calling thread, ahead of the tab views that show them.
     */
    private fun handleTabsModule(itemList: MutableList<ModuleItemV3>?): MutableList<MRCUiHelper.TabEntity>? {
        var tabEntities: MutableList<MRCUiHelper.TabEntity>? = mutableListOf()
        itemList?.forEach {
            tabEntities?.add(
                MRCUiHelper.TabEntity(
                    it.itemName,
                    it.itemIcon, it.cornerMarkUrl, it.utilityCode, it.itemCode, it.itemUrl
                )
            )
            GlideImageLoader.preLoad(BaseApplication.getINSTANCE(), it.itemIcon)
            GlideImageLoader.preLoad(BaseApplication.getINSTANCE(), it.cornerMarkUrl)
        }
        return tabEntities
    }

    internal fun initAndAttachTabLayout(
        tabLayout: TabLayout?,
        viewPager: ViewPager2?,
        tabEntities: MutableList<MRCUiHelper.TabEntity>?
    ) {
        // Nothing is done unless both views are given.
        if (tabLayout != null && viewPager != null) {
            routerPosList.clear()
            currentTabEntities = tabEntities
            binding.tabLayout.FIXED_MAX_VISIBLE_COUNT = 3.5
            tabMediator?.detach()
            // Any earlier mediator is detached first so only one keeps tabs and pager in step.
            // Each tab gets a custom view from the entity at its position; the last argument is
            // true only for position 0.
            tabMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                val item = tabEntities?.let { position.let { tabEntities[it] } }
                if (item != null) {
                    tab.setCustomView(
                        NCTabGenerator.getTabView(
                            tabLayout.context,
                            item,
                            position == 0
                        )
                    )
                }
            }.also { it.attach() }

            // The listener is registered once per view, so repeated refreshes don't stack
            // duplicate callbacks.
            if (!isAddListener) {
                isAddListener = true
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // TabLayout reports the unselected tab before the selected one, so lastPos
                        // already holds the previous tab here.
                        curPos = tab?.position ?: 0
                        Log.d(TAG, "onTabSelected: $curPos")
                        NCTabGenerator.selectTab(
                            tab?.view,
                            tab?.let { currentTabEntities?.get(tab.position) })
                        tab?.let {
                            currentTabEntities?.get(it.position)?.trackingEvent?.let { it1 ->
                                addEvent(
                                    it1
                                )
                            }
                        }

                        // 下标设置为上一次的位置，如果是路由则不进行tab跳转
                        tab?.position?.let {
                            // A routed tab must not stay selected: the pager is sent back to
                            // lastPos without animation after this callback returns. Example: on
                            // tab 1 with tab 2 routed, selecting 2 sets lastPos to 1 and curPos to
                            // 2, then the posted call shows page 1 again.
                            if (routerPosList.contains(it)) {
                                viewPager.postDelayed({
                                    viewPager.setCurrentItem(lastPos, false)
                                }, 0)
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // Stored before the matching onTabSelected runs, which is what the
                        // bounce-back to a routed tab relies on.
                        lastPos = tab?.position ?: 0
                        Log.d(TAG, "onTabUnselected: lastPos" + lastPos)
                        NCTabGenerator.unselectTab(
                            tab?.view,
                            tab?.let { currentTabEntities?.get(it.position) })
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                })
            }

            // Tabs with a non-empty routerUrl are recorded in routerPosList, and their tab view's
            // click listener is replaced by navigation to that url with this fragment's context.
            // Tabs without a routerUrl keep the normal tab click.
            if (tabEntities?.isNotNullOrEmpty() == true) {
                routerPosList.clear()
                tabEntities?.withIndex()?.forEach { (index, element) ->
                    Log.d(TAG, "Index: $index, Element: $element")
                    if (element?.routerUrl.isNotNullOrEmpty()) {
                        // 路由
                        routerPosList.add(index)
                        val tabAt = tabLayout?.getTabAt(index)?.view
                        tabAt?.setOnClickListener {
                            Log.d(TAG, "跳转: lastPos+" + lastPos)
                            Router.getInstance().buildWithUrl(element?.routerUrl)
                                .navigation(context)
                        }
                    }
                }
            }
        }
    }

    /*===================================================================*/
    /*=====================      乘车码相关      ==========================*/
    /*===================================================================*/
    override fun checkIsSupportCity(context: Context?) {
        // Each YRCUiHandler method from here on passes its arguments unchanged to
        // yrcUiHandlerImpl.
        yrcUiHandlerImpl.checkIsSupportCity(context)
    }

    override fun checkYRCInCurrentCity(context: Context?) {
        yrcUiHandlerImpl.checkYRCInCurrentCity(context)
    }

    override fun initYRCViewModel(
        context: Context?,
        owner: ViewModelStoreOwner,
        lifecycleCoroutineScope: LifecycleCoroutineScope
    ) {
        yrcUiHandlerImpl.initYRCViewModel(context, owner, lifecycleCoroutineScope)
    }

    override fun onUIDestroy() {
        yrcUiHandlerImpl.onUIDestroy()
    }

    override fun showYRCDialog(context: Context?) {
        yrcUiHandlerImpl.showYRCDialog(context)
    }

    override fun toggleYRCFeature(enable: Boolean) {
        yrcUiHandlerImpl.toggleYRCFeature(enable)
    }

}
