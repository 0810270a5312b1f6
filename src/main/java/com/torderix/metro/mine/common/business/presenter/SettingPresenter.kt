/*
 * Presenter for the settings screen: it loads the page's menu modules, reacts to taps on them and
 * handles logout. It registers with EventBus when constructed, and detachView unregisters it and
 * drops the context. init sets the exit button by login state and requests the page's modules. The
 * result arrives later as a ModuleGroupUpdateEvent, which onEventGetModule flattens, extends with
 * a fingerprint entry when supported, filters by each item's remark and passes to the view.
 * clickMenuItem dispatches taps by utilityCode, and unmatched codes go through RouterUtil.
 */
package com.torderix.metro.mine.common.business.presenter

import android.content.Context
import android.view.View

import com.torderix.metro.R
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.UpdateManager
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.api.entity.ModuleResult
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.basebiz.event.CleanCacheEvent
import com.torderix.metro.basebiz.event.FingerPrintDisableResult
import com.torderix.metro.basebiz.event.FingerPrintEnableResult
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.logger.Logger
import com.torderix.metro.mine.common.business.SettingContract
import com.torderix.metro.mine.common.business.model.RemarkResponse
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.tools.BwtFingerPrintManager
import com.torderix.metro.utils.DataCleanManager
import com.torderix.router.Router
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SettingPresenter(private var mContext: Context?) : SettingContract.Presenter() {

    private var moduleResult: ModuleResult? = null

    /**
     * Fixed at construction from CaringManager.switch. The same name is requested in init and
     * matched against incoming events, so this instance does not follow a later switch change.
     */
    private val PAGE_URL: String = if (CaringManager.switch) {
        "BWTCaringSettingPage"
    } else {
        "BWTSettingPage"
    }

    init {
        // Paired with unregister in detachView; until then this presenter keeps receiving module
        // and fingerprint events.
        EventBus.getDefault().register(this)
    }

    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
        // Cleared so the presenter no longer holds the context; any context use after detach would
        // see null.
        mContext = null
    }

    override fun init() {
        if (UserManager.getInstance(mContext).isLogin) {
            view?.showExitBtn(View.VISIBLE)
        } else {
            view?.showExitBtn(View.GONE)
        }
        // The modules are not taken from a return value here. They are shown when onEventGetModule
        // receives an event for this page name.
        CommBizManager.getInstance().getModuleInfoByPageName(mContext, PAGE_URL, 0)
    }

    override fun clickExit() {
        // Index 1 is the confirm button in the array, so only it triggers logout; any other index
        // does nothing here.
        view?.showAlertDialog("提示", "您确定要退出吗？", arrayOf("取消", "确定")) { dialog, which ->
            if (which == 1) {
                logout()
            }

        }
    }

    override fun clickMenuItem(moduleInfo: ModuleItemV3) {
        Util.addStatistics(moduleInfo.itemCode)
        // Each comparison puts the literal first, so a null utilityCode reaches the final else
        // branch instead of throwing.
        if ("30000000688" == moduleInfo.utilityCode) {
            TraceManager.getInstance().onEvent("setting_policy")

            Router.getInstance().buildWithUrl("BWTH5YHXY")
                    .withString("title", mContext!!.getString(R.string.user_agreement_title))
                    .navigation(mContext)
        } else if ("30000000699" == moduleInfo.utilityCode) { //更新
            // Every view call in this callback is null-checked because the page may have been
            // detached while the version check ran.
            UpdateManager.getInstance().checkVersion(mContext, true, object : UpdateManager.UpdateCallback {
                override fun checkPre() {
                    if (view != null) {
                        view!!.showLoadingDialog(null, mContext!!.getString(R.string.hp_listview_loading))
                    }
                }

                override fun checkEnd() {
                    if (view != null) {
                        view!!.dismissLoadingDialog()
                    }
                }

                override fun checkUpdateStatus(isUpdate: Boolean) {
                    if (isUpdate) {
                        UpdateManager.getInstance().showUpdateDialog(mContext, true)
                    } else {
                        if (view != null) {
                            view!!.toastMessage(mContext!!.getString(R.string.bwt_version_update))
                        }
                    }
                }
            })
        } else if ("30000000630" == moduleInfo.utilityCode) { //关于
            TraceManager.getInstance().onEvent("setting_about")
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        } else if ("30000000610" == moduleInfo.utilityCode) {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        } else if ("30000000611" == moduleInfo.utilityCode) {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        } else if ("30000000600" == moduleInfo.utilityCode) {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        } else if ("30000000620" == moduleInfo.utilityCode) {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        } else if ("30000000621" == moduleInfo.utilityCode) {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        } else if ("121201730" == moduleInfo.utilityCode) {
            //finger print button, do nothing
        } else if ("30000000013" == moduleInfo.utilityCode) {//clear cache
            if (view != null) {
                view!!.showLoadingDialog("", mContext!!.getString(R.string.mine_setting_clear))
            }

            // The actual clearing is left to a CleanCacheEvent subscriber. The loading dialog
            // opened here is not dismissed anywhere in this class.
            EventBus.getDefault().post(CleanCacheEvent())
        } else if ("BWTSettingPageClearCache" == moduleInfo.utilityCode) {//clear cache
            // Checked first so an empty cache gives a "nothing to clear" toast and skips the clear
            // and the refresh.
            if (!DataCleanManager.hasCache(mContext)){
                view?.toastMessage("暂无缓存，无需清理")
                return
            }
            DataCleanManager.clearIntExtCache(mContext)

            view?.toastMessage("清除成功")
            view?.refreshModule()

        } else {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo)
        }
    }

    /**
     * Runs in this order: trace event, CommBizManager logout, local user logout, a LogoutEvent
     * broadcast to other subscribers, then closing the page.
     */
    private fun logout() {
        TraceManager.getInstance().onEvent("setting_logout")
        CommBizManager.getInstance().logout()
        UserManager.getInstance(mContext).logout()

        EventBus.getDefault().post(LogoutEvent())
        view?.closeCurrPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGetModule(event: ModuleGroupUpdateEvent) {
        Logger.d("MineSetting", "SettingPresenter", "onEventGetModule", "从服务端获取最新的菜单信息结果返回....")
        // Events for other pages, such as the standard page name while the caring variant is
        // active, are ignored.
        if (PAGE_URL != event.pageUrl) {
            return
        }
        if (event.moduleGroups != null) {
            // Declared as List but created as ArrayList, so the cast below is what allows adding
            // to it.
            val moduleItemList: List<ModuleItemV3> = java.util.ArrayList<ModuleItemV3>()
            (event.moduleGroups.forEach { moduleGroupV3 ->
                moduleGroupV3.itemList.forEach {
                    // Each item records its group id; a non-numeric id becomes 0, e.g. "12" gives
                    // 12 and "abc" gives 0.
                    it.pkgGroupId = (moduleGroupV3.groupId.toIntOrNull() ?: 0)
                }
                (moduleItemList as java.util.ArrayList<ModuleItemV3>).addAll(moduleGroupV3.itemList)
            })
            // Copied into a mutable list so the fingerprint entry can be appended after all server
            // items.
            val moduleListS: ArrayList<ModuleItemV3> = ArrayList(moduleItemList)
            addFingerPrintModule(moduleListS)
            view?.showModuleInfo(filterData(moduleListS))
        }
    }


    private fun filterData(data: MutableList<ModuleItemV3>?): MutableList<ModuleItemV3>? {
        if (data == null) return null
        // An item is dropped only when its remark parses as a JSON object with employeeCardHide
        // true and isShowModifyPhone returns false. Items with a null, empty, unparsable or array
        // remark are always kept.
        val remarkModuleList = data.filter {
            if (it != null && !it.remark.isNullOrEmpty()){
                // isJson is checked first, and arrays are excluded, so that only JSON objects are
                // handed to Gson.
                if (isJson(it.remark) && !it.remark.trim().startsWith("[") && Gson().fromJson(it.remark, RemarkResponse::class.java).employeeCardHide) {
                    isShowModifyPhone()
                } else {
                    true
                }
            }else {
                true
            }
        }
        return remarkModuleList.toMutableList()
    }

    private fun isShowModifyPhone(): Boolean {
        // Logged-out users keep the item. For logged-in users, any business_open_list entry with
        // businessType 1 hides it.
        if(!UserManager.getInstance(mContext).isLogin) return true
        UserManager.getInstance(mContext).userInfo.business_open_list.forEach {
            if (it.businessType != null && it.businessType == 1) {
                return false
            }
        }
        return true
    }

    /**
     * Only JSONException counts as invalid, and valid arrays return true as well. That is why
     * filterData also excludes text starting with "[".
     */
    private fun isJson(content: String): Boolean {
        try {
            // Text starting with "[" is parsed as an array; anything else is parsed as an object.
            if (content.trim().startsWith("[")) {
                JSONArray(content)
            } else {
                JSONObject(content)
            }
            return true
        } catch (ignored: JSONException) {
            return false
        }
    }

    private fun addFingerPrintModule(moduleInfos: MutableList<ModuleItemV3>?) {
        if (moduleInfos == null) {
            return
        }
        // When the device reports no usable fingerprint support, nothing is added and the menu has
        // no fingerprint entry.
        var fp = BwtFingerPrintManager.getInstence(mContext)
        if (!fp.isFingerPrintAvailable()) {
            return
        }

        var fingerprintButton = ModuleItemV3()
        fingerprintButton.itemName = mContext!!.resources.getString(R.string.mine_finger_print_enable)
        // Matches the code that clickMenuItem ignores.
        fingerprintButton.utilityCode = "121201730"
        moduleInfos.add(fingerprintButton)
    }

    /**
     * Both fingerprint results trigger the same refresh. The two overloads share a name, and
     * EventBus tells them apart by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFingerPrintEnabledEvent(event: FingerPrintEnableResult) {

        view?.refreshModule()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFingerPrintEnabledEvent(event: FingerPrintDisableResult) {

        view?.refreshModule()
    }
}
