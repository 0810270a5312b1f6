/*
 * Presenter for the home page that loads its module groups first from the local cache and then
 * from the network, handing all list building to a ListDataHandlerImpl. attachView wires the view
 * into the handler, subscribes to EventBus, starts the cache read and triggers refreshData.
 * Network results arrive later as ModuleGroupUpdateEvent and go through the same loadItems path.
 */
package com.torderix.metro.homebusiness_v3.presenter

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.NetworkUtils
import com.torderix.metro.basebiz.MenuManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.business.MenusCacheHelper
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.homebusiness_common.contract.RideCodeBusinessHomeContract
import com.torderix.metro.sharedata.event.CommBizEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class RideCodeBusinessItemPresentData : RideCodeBusinessHomeContract.Presenter(), ItemDataHandler {

    private var mContext: FragmentActivity? = null

    //列表数据加载
    private val listDataHandler = ListDataHandlerImpl()

    override fun refreshData(isForce: Boolean) {

        EventBus.getDefault().post(CommBizEvent("BWTBusinessHomeRefresh", ""))

        //网络刷新菜单、刷新广告、刷新卡片
        MenuManager.batchCacheModuleInfoList(isForce, true)

        // When offline, the loading and refresh indicators are ended here rather than through
        // loadItems.
        if (!NetworkUtils.isConnected()) {
            view?.stopLoading()
            view?.refreshFinish()
        }
    }

    override fun attachView(view: RideCodeBusinessHomeContract.View) {
        super.attachView(view)
        this.setView(view)
        EventBus.getDefault().register(this)
        this.mContext = view?.getCurActivity()
        val mainScope = MainScope()
        // The cache read runs on IO and its groups are loaded on Main, while refreshData below
        // starts without waiting for it.
        mainScope.launch(Dispatchers.IO) {
            //拿到存在的数据
            val moduleGroupCacheV3 = MenusCacheHelper.getCacheByPageId("BWTHomePage")
            withContext(Dispatchers.Main) {
                moduleGroupCacheV3?.groups?.let {
                    loadItems(it)
                }
            }
        }
        //网络刷新菜单、刷新广告、刷新卡片
        refreshData(false)

    }

    override fun detachView() {
        super.detachView()
        // Unregistering pairs with the register in attachView, so events stop reaching a detached
        // presenter.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(moduleGroupUpdate: ModuleGroupUpdateEvent) {
        // Only events for this page's URL are handled; TextUtils.equals also accepts a null
        // pageUrl.
        if (TextUtils.equals(PAGE_URL, moduleGroupUpdate.pageUrl)) {
            val moduleGroupV3s = moduleGroupUpdate.moduleGroups
            loadItems(moduleGroupV3s)
        }
    }

    /**
     * 加载列表
     */
    override fun loadItems(moduleGroups: List<ModuleGroupV3>) {
        listDataHandler.loadItems(moduleGroups)
    }


    /**
     * The view is stored in the handler, which draws every loadItems result on it.
     */
    override fun setView(view: RideCodeBusinessHomeContract.View?) {
        listDataHandler.setView(view = view)
    }


    companion object {
        const val TAG = "RideCodeBusinessHomePre"
        // 本页面 pageurl
        const val PAGE_URL = "BWTHomePage"
    }
}
