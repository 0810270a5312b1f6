/*
 * This singleton runs the app's privacy and permission flow. Agreeing in the privacy dialog opens
 * the first-install permission group dialog, and every outcome there calls the caller's agree
 * listener and then checks for a privacy update. Runtime requests go through AndPermission, while
 * the custom notification id is split off and checked with NotificationManagerCompat after the
 * other permissions resolve. A stored last-action time gates both group dialogs: it is read from
 * KvTool or SPUtil depending on the mmkvEnable switch, and a zero value means the first-install
 * dialog is still due. Permission groups must be configured before either group dialog reads them.
 */
package com.solvaza.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.solvaza.privacy.permission.PermissionGroup
import com.solvaza.privacy.permission.apply.ICallBack
import com.solvaza.privacy.permission.apply.entity.RequestEntity
import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.permission.widget.BasePermissionDialog
import com.solvaza.privacy.permission.widget.CommTipsDialog
import com.solvaza.privacy.permission.widget.PermissionApplyDialog
import com.solvaza.privacy.permission.widget.PermissionTipsDialog
import com.solvaza.privacy.policy.AgreementPopDialog
import com.solvaza.privacy.policy.PrivacyConstants.PERMISSION_ACTION_TIME
import com.solvaza.privacy.policy.PrivacyConstants.PERMISSION_SP_FILE_NAME
import com.solvaza.privacy.policy.api.PrivacyApi
import com.solvaza.privacy.utils.NotificationUtils
import com.solvaza.privacy.utils.ResourceUtils.getString
import com.torderix.metro.logger.Logger
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil
import com.torderix.permission.AndPermission
import com.torderix.permission.runtime.Permission
import com.torderix.router.Router

object PermissionManager : IPrivacy {
    /**
     * Request code passed to the settings screen started from the always-denied dialog in
     * checkPermissionDialog.
     */
    const val REQ_CODE_PERMISSION = 1
    /**
     * This is not an Android permission string. checkPermissionDialog and
     * showDefaultGroupPermissionDialog recognise it and check whether notifications are enabled
     * instead of asking AndPermission for it.
     */
    const val PERMISSION_NOTIFICATION = "android.permission.notification.bwt"

    private const val TAG = "PermissionManager"

    /**
     * Holds the first and again permission groups. The setters below write into it, and the two
     * group dialogs read firstGroup and againGroup from it.
     */
    private var config: IConfig
    /**
     * Interval in seconds, since it is compared with a millisecond difference divided by 1000.
     * Zero means the interval is taken from the module_privacy_permission_max_remind_time string
     * resource.
     */
    private var remindTime: Long = 0
    /**
     * Chooses the storage backend for the permission action time: KvTool when true, SPUtil when
     * false. Every read below goes through obtainMMKVValue.
     */
    private var mmkvEnable: Boolean = false

    init {
        config = PermissionConfig()
    }

    @JvmStatic
    fun setRemindTime(time: Long) {
        remindTime = time
    }

    @JvmStatic
    fun setMMKVEnable(enable: Boolean) {
        mmkvEnable = enable
    }

    @JvmStatic
    fun storageMMKVValue(trueBlock: () -> Unit, falseBlock: () -> Unit) {
        if (mmkvEnable) {
            trueBlock.invoke()
        } else {
            falseBlock.invoke()
        }
    }

    @JvmStatic
    fun <T> obtainMMKVValue(trueBlock: () -> T, falseBlock: () -> T): T {
        return if (mmkvEnable) {
            trueBlock.invoke()
        } else {
            falseBlock.invoke()
        }
    }

    @JvmStatic
    fun setFirstPermissionGroup(context: Context, vararg group: PermissionGroup) {
        // The spread operator passes the vararg through unchanged, so the order of groups is
        // preserved.
        config.firstGroupConfig(context, *group)
    }

    @JvmStatic
    fun setAgainPermissionGroup(context: Context, vararg group: PermissionGroup) {
        config.againGroupConfig(context, *group)
    }

    /**
     * 隐私弹窗
     */
    override fun showPrivacyDialog(
        context: Activity,
        listener: AgreementPopDialog.OnAgreeListener?,
        privacyClickListener: AgreementPopDialog.OnPrivacyClickListener?
    ) {
        // Only agreeing leads on to permissions. All three group outcomes then do the same thing,
        // and only when listener is non-null: call clickAgree and run checkPrivacyUpdate with a
        // null listener. That call only logs the response, so this path shows no update dialog.
        val dialog = AgreementPopDialog(context, object : AgreementPopDialog.OnAgreeListener {
            override fun clickAgree() {
                showFirstInstallDefaultGroupPermissionDialog(context, object : PermissionGroupCallback {
                    override fun allAgree() {
                        Log.i(TAG, "success")
                        listener?.apply {
                            clickAgree()
                            checkPrivacyUpdate(context, null)
                        }
                    }

                    override fun leastOneDisagree() {
                        Log.i(TAG, "fail")
                        listener?.apply {
                            clickAgree()
                            checkPrivacyUpdate(context, null)
                        }
                    }

                    override fun remindIntervalTime() {
                        listener?.apply {
                            clickAgree()
                            checkPrivacyUpdate(context, null)
                        }
                    }
                })
            }

            // Disagreeing skips both the permission dialog and the update check.
            override fun clickDisagree() {
                listener?.clickDisagree()
            }
        }, privacyClickListener)

        dialog.show()
    }

    override fun checkPrivacyUpdate(context: Activity, listener: CheckUpdateListener?) {
        // The first lambda handles responses and the second handles errors. Neither lambda assumes
        // the listener is present.
        PrivacyApi.privacyUpdate()
            .subscribe({ response ->
                if (listener == null) {
                    Logger.i(TAG, "listener is null")
                    return@subscribe
                }

                if (response.isSuccessfull) {
                    // When result.state is true, the dialog shows the read and latest versions.
                    // Otherwise notUpdate is reported.
                    if (response.result.state) {
                        CommTipsDialog.Builder(context)
                            .setTitle(getString(context, R.string.module_privacy_ad_agreement_update_title))
                            .setMsg(
                                getString(
                                    context,
                                    R.string.module_privacy_permission_update_desc,
                                    response.result.readVersion,
                                    response.result.latestVersion
                                )
                            )
                            .setLeftText(
                                getString(context, R.string.module_privacy_permission_known),
                                object : CommTipsDialog.DialogClickListener {
                                    override fun onClick(dialog: Dialog?) {
                                        dialog?.dismiss()
                                        listener.known()
                                    }
                                })
                            .setRightText(
                                getString(context, R.string.module_privacy_permission_go_look),
                                object : CommTipsDialog.DialogClickListener {
                                    override fun onClick(dialog: Dialog?) {
                                        dialog?.dismiss()
                                        if (listener != null) {
                                            listener.goLook()
                                        } else {
                                            val callback = Router.getInstance().buildWithUrl("BWTStaticYSXY")
                                            callback.navigation(context)
                                        }
                                    }
                                })
                            .create().show()
                    } else {
                        listener.notUpdate()
                    }
                } else {
                    // An unsuccessful response passes errmsg to error, which may be null.
                    listener.error(response.errmsg)
                }
            }, { throwable: Throwable ->
                listener?.error(throwable.message)
                // The listener may be null here, so only the log is guaranteed.
                Log.e(TAG, throwable.message ?: "throwable.message is null")
            })
    }

    /**
     * 检查权限弹框
     */
    override fun checkPermissionDialog(
        context: Activity,
        callback: PermissionCallback?,
        vararg permissions: String,
    ) {
        // Copied into a mutable list so the notification id can be removed before the rest goes to
        // AndPermission.
        val list: MutableList<String> = permissions.toMutableList()
        // An empty vararg reports onEmpty with an empty list and requests nothing.
        if (list.isEmpty()) {
            callback?.onEmpty(listOf())
            return
        }
        var isNotification = false
        // Example: with CAMERA and PERMISSION_NOTIFICATION, list becomes [CAMERA] and
        // isNotification is true. CAMERA is requested first, then the notification check runs, and
        // the callback receives the notification result instead of CAMERA's granted list.
        if (list.contains(PERMISSION_NOTIFICATION)) {
            isNotification = true
            list.remove(PERMISSION_NOTIFICATION)
        }
        // A request for notifications alone skips AndPermission's runtime request entirely.
        if (list.isEmpty()) {
            checkPermissionNotificationDialog(context, callback)
            return
        }

        AndPermission.with(context)
            .runtime()
            .permission(*list.toTypedArray())
            .rationale { _, _, executor ->
                /**
                 * 当拒绝或者已拒绝过时 请求权限使用前调用
                 */
                executor.execute()
            }
            .onGranted {
                if (isNotification) {
                    checkPermissionNotificationDialog(context, callback)
                } else {
                    callback?.onGranted(it)
                }
            } // Action<List<String>>
            .onDenied {
                // A permanently denied permission gets a dialog that offers the settings screen.
                // Any other denial gets a short toast.
                if (AndPermission.hasAlwaysDeniedPermission(context, *it.toTypedArray())) {
                    CommTipsDialog.Builder(context)
                        .setTitle(getString(context, R.string.module_privacy_permission_remind))
                        .setMsg(
                            getString(
                                context,
                                R.string.module_privacy_permission_refuse_tips,
                                TextUtils.join("，", Permission.transformText(context, *it.toTypedArray())),
                                getString(context, R.string.app_name)
                            )
                        )
                        .setLeftText(
                            context.getString(R.string.module_privacy_not_yet),
                            object : CommTipsDialog.DialogClickListener {
                                override fun onClick(dialog: Dialog?) {
                                    dialog?.dismiss()
                                }
                            })
                        .setRightText(
                            getString(context, R.string.module_privacy_go_set),
                            object : CommTipsDialog.DialogClickListener {
                                override fun onClick(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    // Opens the app's permission settings using
                                    // REQ_CODE_PERMISSION as the request code.
                                    AndPermission.with(context)
                                        .runtime()
                                        .setting()
                                        .start(REQ_CODE_PERMISSION)
                                }
                            })
                        .create().show()
                } else {
                    BwtToast.showShort(R.string.module_privacy_permission_fail_msg)
                }
                // The callback runs immediately after the dialog or toast is shown, without
                // waiting for the user's choice in the dialog.
                if (isNotification) {
                    checkPermissionNotificationDialog(context, callback)
                } else {
                    callback?.onDenied(it)
                }
            } // Action<List<String>>
            .start()
    }

    private fun checkPermissionNotificationDialog(
        context: Activity,
        callback: PermissionCallback?,
    ) {
        // If notifications are already enabled, the method reports granted with an empty list and
        // makes no request.
        val boolean: Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (boolean) {
            callback?.onGranted(listOf())
            return
        }

        // Each branch calls NotificationUtils.requestNotificationPermission and then reports. The
        // lists are always empty because notifications have no permission id to return.
        AndPermission.with(context)
            .notification()
            .permission()
            .rationale { _, _, _ ->
                /**
                 * 当拒绝或者已拒绝过时 请求权限使用前调用
                 */
                NotificationUtils.requestNotificationPermission(context)
                // The executor is never called here, so reaching the rationale reports denied
                // straight away.
                callback?.onDenied(listOf())
            }
            .onGranted {
                /**
                 * 通知权限
                 */
                NotificationUtils.requestNotificationPermission(context)
                callback?.onGranted(listOf())
            }
            .onDenied {
                /**
                 * 通知权限
                 */
                NotificationUtils.requestNotificationPermission(context)
                callback?.onDenied(listOf())
            }
            .start()
    }

    /**
     * 隐私弹窗同意后的第一次权限弹框
     * 默认对话框
     */
    override fun showFirstInstallDefaultGroupPermissionDialog(context: Activity, callback: PermissionGroupCallback?) {
        // An empty first group skips the dialog and reports leastOneDisagree.
        val afterList: List<PermissionItem> = config.firstGroup
        // The 0L default means no action time has been stored yet.
        val preTime: Long = obtainMMKVValue(
            { KvTool.obtain(PERMISSION_SP_FILE_NAME).get(PERMISSION_ACTION_TIME, 0L) },
            { SPUtil.getLong(context, PERMISSION_SP_FILE_NAME, PERMISSION_ACTION_TIME, 0L) })
        // Any stored non-zero time means the first dialog is not shown again, and the caller gets
        // remindIntervalTime instead.
        if (preTime == 0L) {
            //第一次弹出框
            if (afterList.isNotEmpty()) {
                PermissionApplyDialog.Builder(context)
                    .setTitle(getString(context, R.string.module_privacy_permission_apply_title))
                    .setMsg(getString(context, R.string.module_privacy_permission_apply_description))
                    .setLeftText(getString(context, R.string.module_privacy_permission_apply_disagree), object : BasePermissionDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            callback?.leastOneDisagree()
                        }
                    })
                    .setRightText(getString(context, R.string.module_privacy_permission_apply_agree_authorization), object : BasePermissionDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            callback?.allAgree()
                        }
                    })
                    .setPermissionItems(afterList)
                    .setPreTimeStorageKey(PERMISSION_ACTION_TIME)
                    .create().show()
            } else {
                callback?.leastOneDisagree()
            }
        } else {
            //提醒弹出框
            callback?.remindIntervalTime()
        }
    }

    /**
     * 权限开启提醒弹框
     * 默认对话框
     */
    override fun showDefaultGroupPermissionDialog(context: Activity, callback: PermissionGroupCallback?) {
        // Items already held are removed from this list below, so the dialog only lists missing
        // permissions.
        val beforeList: MutableList<PermissionItem> = config.againGroup
        val preTime: Long = obtainMMKVValue(
            { KvTool.obtain(PERMISSION_SP_FILE_NAME).get(PERMISSION_ACTION_TIME, 0L) },
            { SPUtil.getLong(context, PERMISSION_SP_FILE_NAME, PERMISSION_ACTION_TIME, 0L) })
        // The elapsed time is in seconds. Example: remindTime is 86400 and the stored time is 3600
        // s old, so 3600 is not greater than 86400 and remindIntervalTime is reported. A zero
        // preTime makes the elapsed time the whole epoch in seconds, so the dialog is due.
        val diffTime = (System.currentTimeMillis() - preTime) / 1000
        // The comparison is strict, so exactly the interval does not yet remind. A non-numeric
        // resource string makes toLong throw NumberFormatException.
        if (diffTime > (if (remindTime != 0L) remindTime else context.getString(R.string.module_privacy_permission_max_remind_time).toLong())) {
            val itemIterator = beforeList.iterator()
            while (itemIterator.hasNext()) {
                val item = itemIterator.next()
                // Because && binds tighter than ||, an item is removed when it is the notification
                // id and notifications are enabled, or when AndPermission reports its id as held.
                if (PERMISSION_NOTIFICATION == item.id && NotificationManagerCompat.from(context).areNotificationsEnabled()
                    || AndPermission.hasPermissions(context, item.id)
                ) {
                    itemIterator.remove()
                }
            }
            // If nothing is left to ask for, allAgree is reported without showing a dialog.
            if (beforeList.isNotEmpty()) {
                PermissionTipsDialog.Builder(context)
                    .setTitle(getString(context, R.string.module_privacy_permission_open_remind))
                    .setMsg(getString(context, R.string.module_privacy_permission_open_remind_tips))
                    .setLeftText(getString(context, R.string.module_privacy_still_close), object : BasePermissionDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            callback?.leastOneDisagree()
                        }
                    })
                    .setRightText(getString(context, R.string.module_privacy_permission_open), object : BasePermissionDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            callback?.allAgree()
                        }
                    })
                    .setPermissionItems(beforeList)
                    .setPreTimeStorageKey(PERMISSION_ACTION_TIME)
                    .create().show()
            } else {
                callback?.allAgree()
            }
        } else {
            //提醒弹出框
            callback?.remindIntervalTime()
        }
    }

    override fun checkPermission(context: Context, callback: ICallBack, vararg permission: String) {
        // Delegates to the default implementation in IPrivacy.
        super.checkPermission(context, callback, *permission)
    }

    override fun requestPermission(context: Context, request: RequestEntity, callback: ICallBack) {
        // Delegates to the default implementation in IPrivacy.
        super.requestPermission(context, request, callback)
    }

    /**
     * allAgree comes from the right button or from an empty again list. leastOneDisagree comes
     * from the left button or from an empty first group. remindIntervalTime comes when the stored
     * time suppresses the dialog.
     */
    interface PermissionGroupCallback {
        fun allAgree()
        fun leastOneDisagree()
        fun remindIntervalTime()
    }

    /**
     * onEmpty is only called for an empty request. Notification-only results arrive with empty
     * lists.
     */
    interface PermissionCallback {
        fun onGranted(permissions: List<String>)
        fun onDenied(permissions: List<String>)
        fun onEmpty(permissions: List<String>)
    }

    /**
     * goLook and known come from the update dialog's buttons. error carries a response errmsg or a
     * throwable message, and notUpdate means result.state was false.
     */
    interface CheckUpdateListener {
        fun goLook()
        fun known()
        fun error(msg: String?)
        fun notUpdate()
    }
}
