/*
 * Drives the "mine" page: attaching registers for EventBus events, shows the stored user info,
 * requests the page's module groups and refreshes the login-dependent views and the message red
 * dot. Module groups do not come back from refreshMine but later, as a ModuleGroupUpdateEvent;
 * groups for this page are thinned by check, then filterTopItem sends top and header groups to
 * their own views and the remainder becomes the menu. Login, logout, token and user-info events
 * re-run the userStatus getter, and city changes re-request the modules. attachView must come
 * before any events are handled, and detachView unregisters.
 */
package com.torderix.metro.mine.newui

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.basebiz.event.CleanCacheEvent
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.logger.Logger
import com.torderix.metro.mine.suzhou.MineModuleManager
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CityChangedEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.TokenOverdueEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.sp.SharePreference
import com.facebook.drawee.backends.pipeline.Fresco
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

class NewMinePresenter(private val mContext: Context) : NewMineContract.Presenter() {
    /**
     * Chosen once, when the presenter is built, from CaringManager.switch; a later switch change
     * is not picked up. The same value filters incoming ModuleGroupUpdateEvents in
     * onModuleGroupRefresh.
     */
    private val PAGE_URL = if (CaringManager.switch) "BWTCaringMinePage" else "BWTMinePage"

    override fun attachView(view: NewMineContract.View) {
        super.attachView(view)
        // Registering before the requests below lets any module-group event that they lead to
        // reach onModuleGroupRefresh.
        EventBus.getDefault().register(this)
        //刷新用户信息
        view.setUserInfo(UserManager.getInstance(mContext).userInfo)
        //刷新模块
        refreshMine(false)
        //更新用户信息
        userStatus
        refreshRedDot()
    }

    private fun refreshRedDot() {
        // A true msgReadStatus shows the dot; onMsgCountChange can later replace this state with
        // one based on the unread count.
        if (SharePreference.getInstance().msgReadStatus) {
            view?.showMsgReddot()
        } else {
            view?.hideMsgReddot()
        }
    }

    override fun detachView() {
        EventBus.getDefault().unregister(this)
        super.detachView()
    }

    /**
     * isForce is passed straight to CommBizManager. For city id 3402 the business data is also
     * reloaded.
     */
    override fun refreshMine(isForce: Boolean) {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForce)
        if (CityManager.getCurrCityId() == 3402) {
            businessData
        }
    }

    /**
     * Groups with appAssociate 13 go to setTopData, and groups with 21 go to addHeaderAdapter
     * along with header values taken from the user info. Both kinds are then removed from the same
     * list, which is changed in place and returned.
     */
    private fun filterTopItem(groups: MutableList<ModuleGroupV3>): MutableList<ModuleGroupV3> {
        val module13: MutableList<ModuleGroupV3> = ArrayList()
        for (group in groups) {
            if (group.appAssociate == 13) {
                module13.add(group)
                view?.setTopData(group)
            } else if (group.appAssociate == 21) {
                module13.add(group)
                view?.addHeaderAdapter(group)
                // A header group with a null or empty itemList is still removed below, but no
                // header values are set for it.
                if (group.itemList == null || group.itemList.isEmpty()) {
                    continue
                }
                val userInfo = UserManager.getInstance(mContext).userInfo
                for (item in group.itemList) {
                    if ("30000000008" == item.utilityCode) {
                        view?.refreshHeaderModule(userInfo.couponNum.toString() + "", item)
                    } else if ("30000000000" == item.utilityCode) {
                        // Money is divided by 100 and formatted, e.g. 1234 gives 12.34f and then
                        // "12.34"; 0 skips formatting and gives "0.00".
                        view?.refreshHeaderModule(if (0L == userInfo.userMoney) "0.00" else keepTwo((userInfo.userMoney / 100.0f)), item)
                    } else if ("30000000001" == item.utilityCode) {
                        view?.refreshHeaderModule(userInfo.userMeter.toString() + "", item)
                    }
                }
            }
        }
        // Removal waits until after the loop, because removing inside a for-each over groups would
        // throw ConcurrentModificationException.
        for (group in module13) {
            groups.remove(group)
        }
        return groups
    }

    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 0.5f gives "0.50".
     */
    private fun keepTwo(b: Float): String {
        val df = DecimalFormat("#0.00")
        return df.format(b.toDouble())
    }

    /**
     * A Unit getter used for its side effects: each read refreshes the view. The real-name prompt
     * appears only for a logged-in user who is not authenticated, and for city 3402 the business
     * data is reloaded.
     */
    private val userStatus: Unit
        private get() {
            val login = UserManager.getInstance(mContext).isLogin
            val userInfo = UserManager.getInstance(mContext).userInfo
            if (login) {
                view?.setUserInfo(userInfo)
            } else {
                view?.userLogout()
            }

            //显示实名认证
            if (login && !userInfo.isRealNameAuth) {
                view?.showAuthidView()
            } else {
                view?.hideAuthidView()
            }
            if (CityManager.getCurrCityId() == 3402) {
                businessData
            }
        }

    /**
     * When logged in, account info is fetched asynchronously; when logged out, the business area
     * is cleared at once.
     */
    private val businessData: Unit
        private get() {
            if (UserManager.getInstance(mContext).isLogin) {
                MineModuleManager.getInstance().updateAccountInfoFromService { accountInfo ->
                    if (view == null) {
                        return@updateAccountInfoFromService

                    }
                    view?.setBusinessData(accountInfo)
                    view?.refreshFinish()
                }
            } else {
                //未登录
                view?.clearBusinessData()
            }
        }
    private fun getCarbon(cityCode: String) {
        //碳普惠
        MineModuleManager.getInstance().getCarbonExist { accountDetailBean ->
            view?.setBusinessData(accountDetailBean)
            view?.refreshFinish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSucc(event: LoginSuccEvent?) {
        userStatus
        // After the user views are updated, the module request is forced (isForce true) rather
        // than left to the cache.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(event: LogoutEvent?) {
        userStatus
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true)
        // Business data is cleared here even when userStatus has already called clearBusinessData
        // for city 3402.
        view?.setBusinessData(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTokenOverdue(event: TokenOverdueEvent?) {
        userStatus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefershEvent(event: UserInfoRefreshEvent?) {
        userStatus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCityChanged(event: CityChangedEvent) {
        Logger.d("Mine", this.javaClass.name, "onEventCityChanged", "city changed : id = ${event.cityId}, name = ${event.cityName}")
        //刷新u我模块
        refreshMine(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Events for other pages are ignored, and a null group list leaves the current menu as it
        // is.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            if (event.moduleGroups != null) {
                val moduleGroups = event.moduleGroups
                // check and then filterTopItem both change event.moduleGroups in place, so the
                // event's list ends up holding only the menu groups.
                val filter = check(moduleGroups)
                view?.setMenuData(filterTopItem(filter))
                view?.refreshFinish()
            }
        }
    }

    /**
     * Keeps a group if its itemType is 11 to 13 or its appAssociate is 21, 24, 2, 87 or 46, and
     * removes every other group through the iterator. For example, itemType 5 with appAssociate 13
     * is dropped, so filterTopItem sees an appAssociate-13 group only when its itemType is 11 to
     * 13.
     */
    private fun check(data: MutableList<ModuleGroupV3>): MutableList<ModuleGroupV3> {
        val iterator = data.listIterator()
        while (iterator.hasNext()) {
            val moduleGroup = iterator.next()
            if (moduleGroup.itemType in 11..13
                    || moduleGroup.appAssociate == 21
                    || moduleGroup.appAssociate == 24
                    || moduleGroup.appAssociate == 2
                    || moduleGroup.appAssociate == 87
                    || moduleGroup.appAssociate == 46
            ) {
                continue
            }
            iterator.remove()
        }
        return data
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgCountChange(event: CommBizEvent) {
        if (TextUtils.equals("BWTUnreadMsgCount", event.key)) {
            // Starts at 0, so content that is not numeric hides the dot.
            var msgCount = 0
            try {
                val s = event.content
                msgCount = s.toInt()
            } catch (ignored: NumberFormatException) {
            }
            if (msgCount > 0) {
                view?.showMsgReddot()
            } else {
                view?.hideMsgReddot()
            }
        }
    }

    /**
     * Runs on a background thread because Glide's clearDiskCache may not run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun clearPicCache(event: CleanCacheEvent?) {
        Glide.get(mContext).clearDiskCache()
        Fresco.getImagePipeline().clearCaches()
    }
}
