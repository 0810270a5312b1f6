/*
 * Shows the ride-code page's menu as a four-column grid over a gradient background taken from the
 * current ad colour. Once the view exists, initData() paints the background and asks
 * CommBizManager for this page's module info. Two EventBus handlers then act on the main thread.
 * AdvertInfo events repaint the background. ModuleGroupUpdateEvent events for this page's URL fill
 * the grid through setData(). The subscription lasts from onViewCreated to onDestroyView, so the
 * handlers may rely on requireView().
 */
package com.torderix.metro.ridecode.ui.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.RideCodePageMenuAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RideCodeMenuFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's layout_* attributes are not turned into
        // LayoutParams here.
        return inflater.inflate(R.layout.ride_fragment_ride_code_menu, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        // Registered after initData(). It pairs with unregister() in onDestroyView(), so both handlers
        // stay subscribed until then.
        EventBus.getDefault().register(this)
    }

    private fun initData() {
        val color: String = TorderixAdManager.bgColor
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed bgColor fails here.
        setTransparentGradientBackground(this.requireView().findViewById(R.id.root_view), color)

        CommBizManager.getInstance().getModuleInfoByPageIdV3(BaseApplication.getINSTANCE(), Constants.URL_RIDE_MENU_PAGE, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdBgRefresh(curInfo: AdvertInfo) {
        setTransparentGradientBackground(this.requireView().findViewById(R.id.root_view), curInfo.bgColor)
    }



    /**
     * The drawable lists the transparent colour first, so the view fades from clear at the top to
     * the solid colour at the bottom.
     */
    private fun setTransparentGradientBackground(view: View, colorHex: String) {
        val colors = hexToAlphaHex(colorHex)
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(colors.second, colors.first)
        )
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        view.background = drawable
    }

    /**
     * For "#FF3366", parseColor gives 0xFFFF3366. OR-ing zero into the top byte leaves it
     * unchanged as first, and masking with 0xFFFFFF gives 0x00FF3366 as second. A colour that
     * carries its own alpha, such as #80FF3366, keeps that alpha in first.
     */
    private fun hexToAlphaHex(colorHex: String): Pair<Int, Int> {
        val color = Color.parseColor(colorHex)
        val solid = color or (0x00 shl 24)
        val transparent = color and 0xFFFFFF or 0x00000000
        return Pair(solid, transparent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Events for other pages' URLs are ignored.
        if (TextUtils.equals(Constants.URL_RIDE_MENU_PAGE, event.pageUrl)) {
            if (event.resultV3 != null && event.resultV3.groups != null) {
                for (group: ModuleGroupV3 in event.resultV3.groups!!) {
                    // Every group with this itemType is handed to setData(). If several match, the
                    // last one with items replaces the adapter set by earlier ones.
                    if (group.itemType == 104) {
                        setData(group.itemList)
                    }
                }
            }
        }
    }

    fun setData(menus: MutableList<ModuleItemV3>) {
        // An empty list returns early and leaves any grid already shown in place.
        if (menus.isEmpty()) {
            return
        }
        val adapter = RideCodePageMenuAdapter(menus)
        this.requireView().findViewById<RecyclerView?>(R.id.recyclerview)?.layoutManager = GridLayoutManager(this.context, 4)
        this.requireView().findViewById<RecyclerView?>(R.id.recyclerview)?.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val url = menus[position]
            RouterUtil.navigateByModuleItemV3(this.context, url)
        }
    }

    override fun onDestroyView() {
        // Unregistering before super keeps the handlers from being called once the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
