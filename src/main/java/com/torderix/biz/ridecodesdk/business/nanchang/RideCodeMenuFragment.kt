/*
 * Shows the ride page's menu as a four-column grid. Once the view exists, it asks CommBizManager
 * for the module data of Constants.URL_RIDE_MENU_PAGE and subscribes to EventBus. The result comes
 * back as a ModuleGroupUpdateEvent on the main thread and goes to setData, which builds the
 * adapter and routes item taps through RouterUtil. Registration stays until onDestroy.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.business.nanchang.adapter.RideCodePageMenuAdapter
import com.torderix.biz.ridecodesdk.business.nanchang.entity.Constants
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RideCodeMenuFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout params on the layout's root element are not
        // applied against the container.
        return inflater.inflate(R.layout.ride_fragment_ride_code_menu, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        // onViewCreated can run again when the view is recreated, and EventBus throws on a second
        // registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initData() {
        val commBizManager = CommBizManager.getInstance()
        commBizManager.getModuleInfoByPageIdV3(BaseApplication.getINSTANCE(), Constants.URL_RIDE_MENU_PAGE, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Events for other pages, or with no groups, are ignored. If several groups have item type
        // 104, each one replaces the grid built for the one before.
        if (TextUtils.equals(Constants.URL_RIDE_MENU_PAGE, event.pageUrl) && event.moduleGroups != null)
            for (icon in event.moduleGroups) {
                if (icon.itemType == 104) {
                    val menus = icon.itemList
                    setData(menus)
                }
            }
    }

    fun setData(menus: List<ModuleItemV3>) {
        // An empty list keeps whatever grid is already shown.
        if (menus.isEmpty()) {
            return
        }
        val adapter = RideCodePageMenuAdapter(menus)
        // With four columns, six items fill one row of four and a second row of two.
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = GridLayoutManager(context, 4)
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter = adapter
        // The click position indexes the same list the adapter was built from.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->// 跳转
            val menu = menus[i]
            RouterUtil.navigateByModuleItemV3(context, menu)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
