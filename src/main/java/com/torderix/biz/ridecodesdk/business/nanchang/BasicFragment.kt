/*
 * Hosts a two-page ViewPager2 of ride-code and menu fragments plus a full-screen ad banner, and is
 * driven by EventBus. On view creation it registers for events, starts on the first page with
 * swiping disabled and requests module data for the menu page. A matching ModuleGroupUpdateEvent
 * with a non-empty group of item type 104 turns swiping on. Ad lists posted on the bus show or
 * hide the banner and fill it, and clicking an ad that has a jump link logs the click and routes
 * to the link.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.business.nanchang.adapter.PageAdapter
import com.torderix.biz.ridecodesdk.business.nanchang.entity.Constants
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.router.Router
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页
 */
class BasicFragment : BaseFragment() {

    private val mRideCodeFragment = RideCodeFragment()//乘车码页面
    private val mRideCodeMenuFragment = RideCodeMenuFragment()//乘车码菜单页面
    /**
     * List order fixes the page positions: the ride code is at 0 and the menu is at 1.
     */
    private var mDoubleFragments: MutableList<Fragment> = mutableListOf(mRideCodeFragment, mRideCodeMenuFragment)

    private val pageAdapter: PageAdapter by lazy { PageAdapter(this) }
    /**
     * This and banner look the view up on every access through requireView, so they throw if used
     * while the fragment has no view.
     */
    private val viewPager get() = requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
    private val banner get() = requireView().findViewById<com.torderix.metro.bwtadui.newui.fullscreen.FullAdBanner>(R.id.banner)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without a parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.ride_fragment_ride_code_basic, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
    }


    private fun initData(bundle: Bundle?) {
        // Registration is undone in onDestroy, so events arrive from view creation until the
        // fragment is destroyed.
        EventBus.getDefault().register(this)

        // The saved-state bundle becomes the ride-code fragment's arguments.
        mRideCodeFragment.arguments = bundle
        pageAdapter.setList(mDoubleFragments)
        viewPager.adapter = pageAdapter
        // The pager stays locked on the ride-code page until module data reports menu items.
        setSingleFragment()

        // 请求接口数据
        CommBizManager.getInstance().getModuleInfoByPageIdV3(
                BaseApplication.getINSTANCE(),
                Constants.URL_RIDE_MENU_PAGE,
                true
            )
    }

    //只有乘车码
    private fun setSingleFragment() {
        viewPager.isUserInputEnabled = false
        viewPager.setCurrentItem(0, false)
    }

    //乘车码与更多
    private fun setDoubleFragment(datas: List<ModuleItemV3>) {
        viewPager.isUserInputEnabled = true
    }


    /**
     * ============================================================================================
     * EventBus
     * ============================================================================================
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Only events for the ride menu page that carry groups are handled. Each type-104 group
        // with items turns swiping on, so repeated matches just set the same flag again.
        if (TextUtils.equals(Constants.URL_RIDE_MENU_PAGE, event.pageUrl) && event.moduleGroups != null) {
            for (v in event.moduleGroups) {
                if (v.itemType == 104) {
                    val datas = v.itemList
                    if (datas.isNotEmpty()) {
                        setDoubleFragment(datas)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 唯一实体广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBgAds(singleAds: List<AdvertInfo>?) {
        // A null or empty list hides the banner, but the banner is still given that list.
        banner.visibility = if (singleAds != null && singleAds.size > 0) View.VISIBLE else View.GONE
        banner.setAdData(singleAds)
        // The listener captures this list, so a click position indexes the most recently delivered
        // ad list.
        banner.setItemClickListener { postion ->
            if (singleAds != null) {
                onAdClick(singleAds[postion])
            }
        }
    }

    private fun onAdClick(advertInfo: AdvertInfo?) {
        if (advertInfo == null) {
            return
        }
        val jumpLink = advertInfo.jumpLink
        // Ads without a jump link are neither logged nor opened.
        if (!TextUtils.isEmpty(jumpLink)) {
            TorderixAdManager.getInstance().addLogs(
                2,
                advertInfo.advertisementId,
                advertInfo.adspaceCode,
                advertInfo.adMaterielId
            )
            // The click is logged before the route is opened.
            Router.getInstance().buildWithUrl(jumpLink).navigation(context)
        }
    }
}
