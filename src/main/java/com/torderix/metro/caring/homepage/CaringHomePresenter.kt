/*
 * Loads the caring page's module groups, turns them into screen updates and warns about open
 * trips. attachView registers for EventBus and starts a non-forced load. The load returns nothing
 * directly, so results only arrive as a ModuleGroupUpdateEvent whose pageUrl equals PAGE_URL. For
 * each such event, checkMenu first styles the toolbar from the full list. Then check trims the
 * list to the two row types the adapter draws.
 */
package com.torderix.metro.caring.homepage

import android.content.Context
import android.text.TextUtils
import com.torderix.metro.R
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.homepage.HomePageManager
import com.torderix.metro.homepage.common.api.bas.HomePageApi
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil
import com.torderix.metro.homepage.common.api.entity.TripResult
import com.torderix.metro.homepage.common.api.entity.bas.UnilateralCount
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tools.TimeUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import io.reactivex.disposables.Disposable
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaringHomePresenter(val mContext: Context) : CaringHomeContract.Presenter() {

    /**
     * Holds the latest trip request. getUserTrip drops the previous one before starting another.
     */
    private var mUserTripDisposable: Disposable? = null

    override fun attachView(view: CaringHomeContract.View?) {
        super.attachView(view)
        EventBus.getDefault().register(this)
        refreshHome(false)
    }


    override fun detachView() {
        EventBus.getDefault().unregister(this)
        super.detachView()
    }

    /**
     * Both steps return at once. The groups come back later through onModuleGroupRefresh, while
     * the red dot is set immediately from the stored read status.
     */
    override fun refreshHome(isForce: Boolean) {
        getHomeData(isForce)
        refreshRedDot()
    }

    override fun checkUserTrip(first: Boolean) {
        if (UserManager.getInstance(mContext).isLogin) {
            // The key has the form yyyy-MM-dd-userId, so it changes each day and whenever a
            // different user logs in.
            val date = TimeUtil.getDateFormat(Date(), "yyyy-MM-dd") + "-" +
                    UserManager.getInstance(mContext).userInfo.userId

            // With first set, the query always runs and the key is stored. Otherwise it runs only
            // when the stored key differs, so at most once per day per user. Nothing happens when
            // the user is logged out.
            if (first) {
                getUserTrip()
                BwtHomePageSpUtil.setAppOpenDate(mContext, date)
            } else if (date != BwtHomePageSpUtil.getAppOpenDate(mContext)) {
                BwtHomePageSpUtil.setAppOpenDate(mContext, date)
                getUserTrip()
            }
        }
    }

    private fun getHomeData(isForceRefresh: Boolean) {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForceRefresh)
    }

    private fun refreshRedDot() {
        view?.setReddotShow(SharePreference.getInstance().getMsgReadStatus())
    }

    /**
     * Runs on the main thread, so the view calls touch the UI directly. Events for other page URLs
     * are ignored and leave the refresh spinner running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            // A null or empty list counts as a failure, and refreshFinish runs on both branches.
            if (event.moduleGroups == null || event.moduleGroups!!.size < 1) {
                view?.showFailView()
            } else {
                // Order matters: check removes groups in place, including toolbar types 35, 38 and
                // 65, so checkMenu must see the list first. For example, with types [35, 66, 38,
                // 67] checkMenu sets the title and icons, then the rows shown are [66, 67].
                checkMenu(event.moduleGroups)
                view?.showHomeComponents(check(event.moduleGroups))
            }
            view?.refreshFinish()
        }
    }

    /**
     * Mutates and returns the same list, and the list iterator allows removal while walking. Every
     * group, kept or removed, first gets appAssociate set to its itemType.
     */
    fun check(data: MutableList<ModuleGroupV3>): MutableList<ModuleGroupV3> {
        val iterator = data.listIterator()
        while (iterator.hasNext()) {
            val v3 = iterator.next().apply { appAssociate = itemType }
            if (v3.itemType != 66
                && v3.itemType != 67
            ) {
                iterator.remove()
            }
        }
        return data
    }

    /**
     * Every matching group makes its own call, so with several type-38 groups the last one's icons
     * win. Within types 65 and 35, only the first item with the wanted utilityCode is used.
     */
    fun checkMenu(moduleGroupV3s: List<ModuleGroupV3>) {
        for (v3 in moduleGroupV3s) {
            when {
                v3.itemType == 38 -> {
                    view?.setToolbarRightIcon(v3.itemList)
                }

                v3.itemType == 65 -> {
                    if (!v3.itemList.isNullOrEmpty()) {
                        for (v in v3.itemList) {
                            if (v.utilityCode == TYPE_HOME_NAVIGATION_SKIN) {
                                view?.setTitleBarBackground(v.itemIcon)
                                break
                            }
                        }
                    }
                }

                v3.itemType == 35 -> {
                    for (v in v3.itemList.orEmpty()) {
                        if (v.utilityCode == TYPE_HOME_NAVIGATION_TITLE) {
                            view?.setToolbarTitle(v)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * HomePageManager.isNewApi chooses the request: the new API reports a trip count, while the
     * old one signals through errcode. In both cases, dialog button index 1 opens the trip page
     * and the error callback does nothing.
     */
    fun getUserTrip() {
        removeDisposable(mUserTripDisposable)
        if (HomePageManager.isNewApi()) {
            mUserTripDisposable = HomePageApi.getUserTrip("01")
                .subscribe({
                    val count = (it.result as UnilateralCount).count
                    if (count > 0) {
                        BwtAlertDialog.Builder(mContext)
                            .setTitle(mContext.resources.getString(R.string.hp_dialog_title))
                            .setMessage(mContext.getString(R.string.hp_newui_trip_warning, count))
                            .setButtons(
                                mContext.resources.getStringArray(R.array.hp_common_button)
                            ) { di, i ->
                                if (1 == i) {
                                    Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP)
                                        .navigation(mContext)
                                }
                            }.create().show()
                    }
                }, {

                })
        } else {
            mUserTripDisposable = com.torderix.metro.homepage.common.api.HomePageApi.getUserTrip(
                UserManager.getInstance(mContext).userInfo.userId
            )
                .subscribe({
                    // Only errcode 1103 or 1104 shows a dialog, and its text is the server's
                    // errmsg.
                    if ("1103" == it.errcode || "1104" == it.errcode) {
                        val tripNo = (it.result as TripResult).tripNo

                        BwtAlertDialog.Builder(mContext)
                            .setTitle(mContext.resources.getString(R.string.hp_dialog_title))
                            .setMessage(it.errmsg)
                            .setButtons(
                                mContext.resources.getStringArray(R.array.hp_common_button)
                            ) { di, i ->
                                if (1 == i) {
                                    Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP)
                                        .navigation(mContext)
                                }
                            }.create().show()
                    }
                }, {

                })
        }
        addDisposable(mUserTripDisposable)
    }


    companion object {
        val TYPE_HOME_NAVIGATION_TITLE = "MSX_HOME_NAVIGATION_TITLE_01"
    }

    /**
     * Sent with the module request and compared with each event's pageUrl. Only equal values
     * update this screen.
     */
    private val PAGE_URL = "BWTCaringHomePage"

    private val TYPE_HOME_NAVIGATION_SKIN = "MSX_HOME_NAVIGATION_IMAGE"
}
