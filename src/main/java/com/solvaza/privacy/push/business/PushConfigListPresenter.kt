/*
 * Loads the notification settings screen and saves one category toggle at a time, calling PushApi
 * and driving the contract view. getPushConfigList builds a flat row list: a system switch block
 * from addSystemSw, then, when the server sends categories, a title row, the categories sorted by
 * sequence and a closing description. toSubmit flips a category row's state before the request, so
 * the row objects in the view's list are changed in place. On failure, showSubmitFailData flips
 * the row back and redraws. Each request is registered with addDisposable, and the loading dialog
 * is dismissed on both outcomes.
 */
package com.solvaza.privacy.push.business

import android.content.Context
import android.text.TextUtils
import com.solvaza.privacy.R
import com.solvaza.privacy.push.api.PushApi
import com.solvaza.privacy.push.entity.PushConfigEntity
import com.solvaza.privacy.push.entity.PushConfigItemEntity
import com.solvaza.privacy.push.entity.PushConfigShowEntity
import com.solvaza.privacy.utils.NotificationUtils
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.model.BaseResponse
import java.util.ArrayList
import java.util.HashMap

class PushConfigListPresenter : PushConfigListContract.Presenter() {

    /**
     * Request body for upLoadPushConfig; it is cleared at the start of every toSubmit call and
     * gets at most one map per call.
     */
    private val configs = ArrayList<MutableMap<String, Int>>()

    override fun toSubmit(context: Context, data: List<PushConfigShowEntity>, isOpen: Boolean, position: Int) {
        // An out-of-range position returns before the loading dialog is shown.
        if (data.size <= position) {
            Logger.i(TAG,TAG,"toSubmit","data is empty")
            return
        }
        configs.clear()
        val item = data[position]
        // The id check leaves out the system switch row, which addSystemSw builds with id 0. For
        // that row and for title or description rows, configs stays empty and the request is still
        // sent.
        if (item.id != 0 && item.viewType == PushConfigShowEntity.ITEM_CATEGORY) {
            // The state changes before the request so the success redraw shows the new value; the
            // map below shadows the data list only inside this block.
            item.state = if (isOpen) "1" else "0"
            //提交的数据
            val data = HashMap<String, Int>()
            data["msg_category"] = item.id
            // isOpen reads the state just set, so turning a category on sends state 1.
            data["state"] = if (item.isOpen) 1 else 0
            configs.add(data)
        }
        view?.showLoadingDialog(null, context.getString(R.string.module_privacy_loading))
        addDisposable(PushApi.upLoadPushConfig(configs)
                .subscribe(object : BaseApiResultConsumer<BaseResponse<PushConfigEntity>>() {
                    override fun handleResult(result: BaseResponse<PushConfigEntity>) {
                        super.handleResult(result)
                        Logger.i(TAG,TAG,"toSubmit","success")
                        view?.dismissLoadingDialog()
                        view?.showData(data)
                    }
                },object : BaseApiErrorConsumer<Throwable>(context, view) {
                    override fun handleError(throwable: Throwable, handled: Boolean) {
                        super.handleError(throwable, handled)
                        view?.dismissLoadingDialog()
                        if (!handled) {
                            view?.toastMessage(throwable.message)
                        }
                        // Reverts the change made before the request and redraws.
                        showSubmitFailData(data, position)
                        Logger.i(TAG,TAG,"toSubmit",throwable.message)
                    }
                }))
    }

    /**
     * 展示提交失败的数据
     */
    private fun showSubmitFailData(data: List<PushConfigShowEntity>?, position: Int) {
        // Flips the row's state once: a row that toSubmit set to 1 goes back to 0, and one set to
        // 0 goes back to 1. It redraws even when position is out of range, with an empty list if
        // data is null.
        if (data != null && data.size > position) {
            val item = data[position]
            if (item.viewType == PushConfigShowEntity.ITEM_CATEGORY) {
                item.state = if (item.isOpen) "0" else "1"
            }
        }
        view?.showData(data ?: emptyList())
    }

    /**
     * 获取通知配置信息
     *
     * @param context
     */
    override fun getPushConfigList(context: Context) {
        view?.showLoadingDialog(null, context.getString(R.string.module_privacy_loading))
        addDisposable(PushApi.getPushConfigList()
                .subscribe(object : BaseApiResultConsumer<BaseResponse<PushConfigItemEntity>>() {
                    override fun handleResult(response: BaseResponse<PushConfigItemEntity>) {
                        super.handleResult(response)
                        // When config is null or empty, only the system switch block is shown.
                        val config = response.result.config
                        val configList = ArrayList<PushConfigShowEntity>()
                        // The switch mirrors whether notifications are enabled for the app on the
                        // device, not a server value.
                        val isSystemShow = NotificationUtils.isOpenNotification(context)
                        //添加系统通知开关
                        addSystemSw(context, configList, isSystemShow,response.result.topTips)
                        if (config != null && config.isNotEmpty()) {
                            configList.add(PushConfigShowEntity(context.getString(R.string.module_privacy_push_msg_manager_title),
                                    PushConfigShowEntity.TITLE_CATEGORY))
                            //根据sequence排序
                            config.sortWith { o1, o2 ->
                                (o1.sequence - o2.sequence).compareTo(0)
                            }
                            // The rows were sorted just above, ascending by the sign of the
                            // sequence difference, so sequences 3, 1, 2 are added as 1, 2, 3.
                            configList.addAll(config)

                            val items = response.result.bottomTips
                            // A null or empty bottom_tips falls back to the built-in description
                            // string.
                            val bottomTips = if (TextUtils.isEmpty(items)) context.getString(R.string.module_privacy_push_message_desc) else items
                            configList.add(PushConfigShowEntity(bottomTips, PushConfigShowEntity.DESC_CATEGORY))
                        }
                        view?.dismissLoadingDialog()
                        view?.showData(configList)
                        Logger.i(TAG,TAG,"getPushConfigList","success")
                    }

                },object :BaseApiErrorConsumer<Throwable>(context, view) {
                    override fun handleError(throwable: Throwable, handled: Boolean) {
                        super.handleError(throwable, handled)
                        view?.dismissLoadingDialog()
                        if (!handled) {
                            view?.toastMessage(throwable.message)
                        }
                        // On failure the screen still shows the system switch block, with the
                        // default tips since none were received.
                        val isSystemShow = NotificationUtils.isOpenNotification(context)
                        view?.showData(addSystemSw(context, null, isSystemShow, null))
                        Logger.i(TAG,TAG,"getPushConfigList",throwable.message)

                    }
                }))
    }

    /**
     * 添加通知系统开关显示
     *
     * @param context
     * @param data
     * @param isSystemSW 系统通知开关是否打开(App通知接口)
     */
    private fun addSystemSw(context: Context, data: MutableList<PushConfigShowEntity>?, isSystemSW: Boolean, tips: String?): MutableList<PushConfigShowEntity> {
        // Appends to the given list, or to a new one when data is null, and returns that list;
        // every call adds three rows: title, switch and description.
        val configList = data ?: ArrayList()
        configList.add(PushConfigShowEntity(context.getString(R.string.module_privacy_push_system_setting_title),
                PushConfigShowEntity.TITLE_CATEGORY))
        // The switch row has id 0 and keeps the default ITEM_CATEGORY view type, so toSubmit
        // leaves it out of the upload.
        val item = PushConfigShowEntity(0, context.getString(R.string.module_privacy_push_msg_title),
                context.getString(R.string.module_privacy_push_msg_desc), 0, if (isSystemSW) "1" else "0")
        configList.add(item)
        val defaultTips = String.format(context.getString(R.string.module_privacy_push_sys_desc), context.getString(R.string.app_name))
        // Null or empty tips give the default text with the app name filled in; any other tips are
        // used as received.
        var t = if (TextUtils.isEmpty(tips)){
            defaultTips
        }else{
            if (tips!!.isEmpty())"" else tips
        }
        configList.add(PushConfigShowEntity(t,
                PushConfigShowEntity.DESC_CATEGORY))
        return configList
    }

    companion object {
        var TAG: String = PushConfigListPresenter::class.java.simpleName
    }

}
