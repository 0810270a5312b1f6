/*
 * Hosts the caring home screen: a toolbar, a pull-to-refresh list of module groups and a
 * load-failure panel. onActivityCreated wires the views first and then attaches a
 * CaringHomePresenter, whose attach starts the first load. The presenter calls the View methods
 * here to fill the list, end the refresh, show the failure panel or restyle the toolbar. Pulling
 * the header or tapping reload forces a refresh, and onDestroyView detaches the presenter.
 */
package com.torderix.metro.caring.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.R
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.utils.ImageUtil
import com.torderix.msx.uiwidget.components.toolbar.BwtToolBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

class CaringHomeFragment : BaseFragment(), CaringHomeContract.View {

    /**
     * Starts empty and only seeds the adapter. showHomeComponents replaces the adapter's data
     * instead of filling this list, so the list shows nothing until then.
     */
    private val groups = mutableListOf<ModuleGroupV3>()

    private var mAdapter: CaringHomeAdapter? = null

    private var mLayoutManager: LinearLayoutManager? = null

    private var mPresenter: CaringHomePresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hp_home_caring, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs first so that the adapter and the refresh listener exist by the time
        // attachView starts the first load and its callbacks.
        initView()
        val presenter = CaringHomePresenter(requireContext())
        mPresenter = presenter
        presenter?.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // The page key is the same as in onPause, so start and stop events pair up per visible
        // period.
        TraceManager.onPageStartEvent("p_page_open_care_page")
    }

    override fun onPause() {
        super.onPause()
        TraceManager.onPageStopEvent("p_page_open_care_page")
    }

    private fun initView() {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).changeToolbarStyle(0)
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setWeatherClickable(false)
        // The toolbar gets the location logo and a fixed left text only when the current city id
        // is 3205. Other cities keep the toolbar defaults.
        if (CityManager.getCurrCityId() == 3205) {
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setLeftLogo(R.drawable.home_toolbar_location_icon)
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar).setLeftText("苏州")
        }

        mLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = mLayoutManager
        mAdapter = CaringHomeAdapter(groups)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = mAdapter

        // Only pull-down refresh is used, and load-more stays off.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnMultiPurposeListener(object : OnMultiPurposeListener {
            override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, extendHeight: Int) {}
            override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {}
            override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {}
            override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, extendHeight: Int) {}
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}
            override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, extendHeight: Int) {}
            override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {}

            // Releasing the pulled header forces a reload. The header stays busy until the
            // presenter calls refreshFinish on the matching module event.
            override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, extendHeight: Int) {
                mPresenter?.refreshHome(true)
            }

            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(500)
                }
            }

        })

        // Reload on the failure panel takes the same forced path as pull-to-refresh.
        requireView().findViewById<TextView>(R.id.hp_newui_tv_reload).setOnClickListener {
            mPresenter?.refreshHome(true)
        }
    }

    /**
     * Hides the placeholder and the failure panel before swapping in the data, so a success after
     * an earlier failure clears the panel.
     */
    override fun showHomeComponents(entities: List<ModuleGroupV3>?) {
        requireView().findViewById<ImageView>(R.id.hp_iv_placeholder)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.hp_ll_load_fail)?.visibility = View.GONE

        mAdapter?.setNewData(entities)
    }

    override fun refreshFinish() {
        // The 500 ms delay applies on both paths, because the presenter calls this for full and
        // for empty results.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(500)
    }

    /**
     * Hides only the placeholder and shows the panel. The list keeps whatever rows it already had.
     */
    override fun showFailView() {
        requireView().findViewById<ImageView>(R.id.hp_iv_placeholder)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.hp_ll_load_fail)?.visibility = View.VISIBLE
    }

    override fun setReddotShow(isShow: Boolean) {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setReddotIsShow(isShow)
    }

    /**
     * An icon takes priority over a name: a non-empty itemIcon gives an image logo and itemName is
     * ignored. If both are empty, the toolbar is left unchanged.
     */
    override fun setToolbarTitle(item: ModuleItemV3) {
        when {
            item.itemIcon.isNullOrEmpty().not() -> {
                requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setLogoType(BwtToolBar.LOGO_TYPE_IMG)
                requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setLogoTitle(item.itemIcon)
            }

            item.itemName.isNullOrEmpty().not() -> {
                requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setLogoType(BwtToolBar.LOGO_TYPE_TEXT)
                requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setTextTitle(item.itemName)
            }
        }
    }

    override fun setToolbarRightIcon(icons: List<ModuleItemV3>?) {
        requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)?.setToolbarRightIcons(icons)
    }

    /**
     * R.mipmap.hp_bg_default_title_bar is passed as the default drawable together with imageUrl,
     * which may be null.
     */
    override fun setTitleBarBackground(imageUrl: String?) {
        ImageUtil.setBackground(
            context,
            imageUrl,
            R.mipmap.hp_bg_default_title_bar,
            requireView().findViewById<BwtToolBar>(R.id.hp_toolbar)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching unregisters the presenter from EventBus, so no module event reaches this
        // fragment after its view is gone.
        mPresenter?.detachView()
    }

}
