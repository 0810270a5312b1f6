/*
 * Acts as the ride-code screen's view model, turning ad results and EventBus module events into
 * shared flows for the UI to collect. On creation it registers with EventBus, starts the city-list
 * load and requests ads. Ad results are cached and then signalled on mReceiveAdFlow. Module-group
 * events are routed by page URL to build the tab list or the top-menu list and the ride-code flag.
 * The EventBus registration is undone in onCleared.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.model.AdModelManager
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.sdk.YRCCityHandler
import com.torderix.metro.ridecode.ui.helper.AppConsoleMenuUtil
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.sharedata.event.LoginSuccEvent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MRCBasicViewModel : BaseViewModel() {

    /**
     * These flows have no replay or buffer, so a value emitted while nothing is collecting is
     * dropped, and the UI must collect before the data arrives.
     */
    val mReceiveAdFlow = MutableSharedFlow<Boolean>()
    val mEnableYRCFlow = MutableSharedFlow<Boolean>() //是否支持乘车码功能
    val mTopMenuModulesFlow = MutableSharedFlow<List<ModuleItemV3>>() //地铁模块顶部菜单
    val mTabsModulesFlow = MutableSharedFlow<List<MRCUiHelper.TabEntity>>() //乘车码tabs

    private var mDisposable: Disposable? = null
    /**
     * Rebuilt on each metro-page event, and the same instance is the one emitted on
     * mTopMenuModulesFlow.
     */
    private val mTopMenuModuleList = ArrayList<ModuleItemV3>()

    /**
     * Registration must come first so that module and login events posted in response to these
     * calls reach the subscribers.
     */
    init {
        EventBus.getDefault().register(this)
        getCityListByYiSdk() //静默加载城市列表
        getAd()
    }

    private fun getCityListByYiSdk () {
        YRCCityHandler.addCitiesListener(true)
    }

    private fun getAd() {
        dispose()
        // Null entries are removed, so a config of [A, null] becomes [A], and a config of only
        // nulls gives an empty array that skips the request.
        val adSpaceCodes: Array<String>? = ConfigHelper.getAds()?.filterNotNull()?.toTypedArray()
        //下面逻辑勿动
        if (!adSpaceCodes.isNullOrEmpty() && ConfigHelper.isNewMiddlePlatform()) {
            AdModelManager.getAdvertInfo(adSpaceCodes, true).execute0 {
                handleAdResult(adSpaceCodes, it)
            }
        }
    }

    /**
     * The result arrives later as a ModuleGroupUpdateEvent for the multi-tab page URL and is
     * handled in onModuleGroupRefresh.
     */
    fun requestRCTabConfig() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(
            BaseApplication.getINSTANCE(), AppConsoleMenuUtil.getMultiTabPageUrl(), false
        )
    }

    /**
     * Both caches are written before the signal is emitted, so a collector reacting to true can
     * read the stored ads.
     */
    private fun handleAdResult(adSpaceCodes: Array<String>, result: List<AdvertInfoResponse>?) {
        viewModelScope.launch {
            CacheHelper.saveAdCacheBySpaceId(BaseApplication.getINSTANCE(), adSpaceCodes, result)
            CacheHelper.saveAdToMap(result)
            mReceiveAdFlow.emit(true)
        }
    }

    /**
     * Events for any other page URL are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        if (TextUtils.equals(AppConsoleMenuUtil.getMultiTabPageUrl(), event.pageUrl)) {
            handleMultiTabModule(event.moduleGroups)
        } else if (TextUtils.equals(AppConsoleMenuUtil.getMetroPageUrl(), event.pageUrl)) {
            handleMetroModule(event.moduleGroups)
        }
    }

    /**
     * Only groups whose getAppAssociate() is 84 become tabs, and each matching group emits its own
     * tab list.
     */
    private fun handleMultiTabModule(moduleGroups: List<ModuleGroupV3>) {
        for (moduleGroup in moduleGroups) {
            if (moduleGroup.getAppAssociate() == 84) {
                handleTabsModule(moduleGroup.getItemList())
            }
        }
    }

    /**
     * Tabs keep the order of the item list. Icons are preloaded while the list is built, before it
     * is emitted.
     */
    private fun handleTabsModule(moduleItems: List<ModuleItemV3>) {
        val tabs: ArrayList<MRCUiHelper.TabEntity> = ArrayList()
        for (item in moduleItems) {
            tabs.add(
                MRCUiHelper.TabEntity(
                    item.itemName, //菜单名称
                    item.itemIcon, //菜单图标
                    item.cornerMarkUrl, //角标
                    item.utilityCode,
                    item.itemCode, //功能点编码
                    item.itemUrl //功能点url
                )
            )
            //预下载图片缓存
            preLoadImage(item)
        }
        viewModelScope.launch {
            mTabsModulesFlow.emit(tabs)
        }
    }

    private fun preLoadImage(item: ModuleItemV3) {
        GlideImageLoader.preLoad(BaseApplication.getINSTANCE(), item.itemIcon)
        GlideImageLoader.preLoad(BaseApplication.getINSTANCE(), item.cornerMarkUrl)
    }

    /**
     * A false flag is launched first, and then true is launched only if a group with associate 15
     * has items. The top-menu list is cleared and refilled from every group with associate 18, so
     * several such groups are concatenated in order.
     */
    private fun handleMetroModule(moduleGroups: List<ModuleGroupV3?>?) {
        mTopMenuModuleList.clear()
        viewModelScope.launch {
            mEnableYRCFlow.emit(false)
        }
        if (moduleGroups != null && moduleGroups.isNotEmpty()) {
            for (moduleGroup in moduleGroups) {
                if (moduleGroup == null) continue
                when (moduleGroup.getAppAssociate()) {
                    15 -> handleYRCEvent(moduleGroup)
                    18 -> handleTopMenuEvent(moduleGroup)
                }
            }
        }
        viewModelScope.launch {
            // Collectors receive the live list, which the next metro-page event clears and
            // refills.
            mTopMenuModulesFlow.emit(mTopMenuModuleList)
        }
    }

    /**
     * A null or empty item list leaves the earlier false value as the last one emitted.
     */
    private fun handleYRCEvent(moduleGroup: ModuleGroupV3) {
        if (moduleGroup.itemList != null && moduleGroup.itemList.isNotEmpty()) {
            val enableYRC = true
            viewModelScope.launch {
                mEnableYRCFlow.emit(enableYRC)
            }
        }
    }

    private fun handleTopMenuEvent(moduleGroup: ModuleGroupV3) {
        mTopMenuModuleList.addAll(moduleGroup.itemList)
    }

    /**
     * Logging in repeats the city-list load that was started in init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogSuccessEvent(event: LoginSuccEvent) {
        //登录后静默加载城市列表
        getCityListByYiSdk()
    }

    /**
     * Unregistering here stops EventBus from calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        dispose()
    }

    private fun dispose() {
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }
}
