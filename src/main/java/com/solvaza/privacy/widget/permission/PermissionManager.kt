/*
 * Drives the privacy-agreement and permission prompts: an agreement dialog, then a first-install
 * grouped permission dialog, later a reminder dialog gated by time elapsed since a stored
 * timestamp, plus runtime and notification permission requests. Agreeing in showPrivacyDialog
 * leads through showFirstInstallDefaultGroupPermissionDialog, initItems and
 * showFirstInstallGroupPermissionDialog, whose callback outcomes are all forwarded to the caller's
 * listener. Companion fields are shared by every call: mmkvEnable picks the key-value store for
 * timestamps, remindTime overrides the reminder interval, and firstGroup/againGroup override which
 * rows the resource arrays select. These setters are read when a dialog is built, so they must be
 * called before it.
 */
package com.solvaza.privacy.widget.permission

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.solvaza.privacy.R
import com.solvaza.privacy.permission.PermissionGroup
import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.permission.widget.BasePermissionDialog
import com.solvaza.privacy.permission.widget.CommTipsDialog
import com.solvaza.privacy.permission.widget.PermissionApplyDialog
import com.solvaza.privacy.permission.widget.PermissionTipsDialog
import com.solvaza.privacy.policy.AgreementPopDialog
import com.solvaza.privacy.policy.AgreementPopDialog.OnAgreeListener
import com.solvaza.privacy.policy.AgreementPopDialog.OnPrivacyClickListener
import com.solvaza.privacy.policy.PrivacyConstants
import com.solvaza.privacy.policy.api.PrivacyApi
import com.solvaza.privacy.utils.NotificationUtils
import com.solvaza.privacy.utils.ResourceUtils.getString
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.permission.AndPermission
import com.torderix.permission.runtime.Permission
import com.torderix.router.Router

/**
 * Marked deprecated with a replacement, so IDEs offer migrating call sites to
 * com.solvaza.privacy.PermissionManager; the shared object is still reached through the
 * companion's instance.
 */
@Deprecated("已废弃", replaceWith = ReplaceWith("com.solvaza.privacy.PermissionManager"))
class PermissionManager {

    /**
     * Result of checkPermissionDialog; when the notification marker was requested, onGranted and
     * onDenied receive an empty list instead of the runtime permissions.
     */
    interface PermissionCallback {
        fun onGranted(permissions: List<String>)

        fun onDenied(permissions: List<String>)

        fun onEmpty(permissions: List<String>)
    }

    interface ThirdAuthorizationCallBack {
        fun onResult(isSuccess: Boolean)
    }

    /**
     * remindIntervalTime means no dialog was shown because of the stored timestamp; allAgree and
     * leastOneDisagree come from the dialog buttons or from an empty item list.
     */
    interface PermissionGroupCallback {
        fun remindIntervalTime()

        fun allAgree()

        fun leastOneDisagree()
    }

    /**
     * Outcomes of checkPrivacyUpdate: known and goLook are the dialog buttons, notUpdate when no
     * update is reported, error with the server message or the thrown message.
     */
    interface CheckUpdateListener {
        fun known()
        fun goLook()
        fun notUpdate()
        fun error(msg: String?)
    }

    /**
     * Holds the shared object in a var, and the companion getter reads it on every access, so
     * reassigning it changes what instance returns.
     */
    object SingletonHolder {
        var instance = PermissionManager()
    }

    companion object {

        @JvmStatic
        val instance: PermissionManager
            get() = SingletonHolder.instance

        private const val TAG = "PermissionManager"

        /**
         * Marker id, not an Android runtime permission; checkPermissionDialog strips it and routes
         * it to the notification check, and showPermissionDialog matches it against item ids.
         */
        const val PERMISSION_NOTIFICATION = "android.permission.notification.bwt"

        /**
         * Request code used when opening the app settings page from the permanently-denied dialog.
         */
        const val REQ_CODE_PERMISSION = 1

        /**
         * True reads timestamps through KvTool, false through SPUtil; defaults to false.
         */
        private var mmkvEnable = false

        /**
         * Reminder interval in seconds, since showPermissionDialog compares it with elapsed
         * milliseconds divided by 1000; 0 falls back to the string resource.
         */
        private var remindTime = 0L

        /**
         * Flags indexed like the permission resource arrays; while this and againGroup are both
         * null, initItems uses the boolean resource arrays instead.
         */
        private var firstGroup: List<Boolean>? = null

        private var againGroup: List<Boolean>? = null

        /**
         * Runs exactly one of the two blocks depending on mmkvEnable.
         */
        @JvmStatic
        fun storageMMKVValue(trueBlock: () -> Unit, falseBlock: () -> Unit) {
            if (mmkvEnable) trueBlock.invoke() else falseBlock.invoke()
        }

        /**
         * Value-returning form used for every timestamp read, so both blocks must return the same
         * key's value from their own store.
         */
        @JvmStatic
        fun <T> obtainMMKVValue(trueBlock: () -> T, falseBlock: () -> T): T {
            return if (mmkvEnable) trueBlock.invoke() else falseBlock.invoke()
        }

        /**
         * Sends the privacy update request after agreement; the response is only logged, with the
         * error message or an empty string on failure.
         */
        fun updateVersion() {
            PrivacyApi.privacyUpdate().subscribe({
                if (it != null && it.isSuccessfull) {
                    Log.e(TAG, "success")
                } else {
                    Log.e(TAG, "fail")
                }
            }, {
                Log.e(TAG, it.message ?: "")
            })
        }

        /**
         * Stores and returns the flag list; e.g. with four PermissionGroup values, passing the
         * second and fourth gives [false, true, false, true], so ordinal i enables row i of the
         * resource arrays.
         */
        @JvmStatic
        fun setFirstPermissionGroup(vararg group: PermissionGroup) =
            setTPermissionGroup(*group).also {
                firstGroup = it
            }

        /**
         * Same as setFirstPermissionGroup but for the reminder dialog built by
         * showDefaultGroupPermissionDialog.
         */
        @JvmStatic
        fun setAgainPermissionGroup(vararg group: PermissionGroup) =
            setTPermissionGroup(*group).also {
                againGroup = it
            }

        @JvmStatic
        private fun setTPermissionGroup(vararg group: PermissionGroup): List<Boolean>? {
            group ?: return null
            // No groups gives an empty, non-null list, which still counts as configured, so
            // initItems then selects no rows for that dialog.
            val groupList = mutableListOf<Boolean>()
            if (group.isNotEmpty()) {
                PermissionGroup.values().forEach {
                    groupList.add(false)
                }
                group.forEach {
                    // Duplicate groups set the same index again, with no other effect.
                    groupList[it.ordinal] = true
                }
            }
            return groupList
        }

        /**
         * @param time 权限提醒间隔时间，默认（不传或者传0）使用string配置的值
         */
        @JvmStatic
        fun setRemindTime(time: Long) {
            // E.g. 86400 allows at most one reminder per day; the value only affects calls made
            // after it is set.
            remindTime = time
        }

        @JvmStatic
        fun setMMKVEnable(enable: Boolean) {
            // Affects later reads only, so data written under the other store is not seen after
            // switching.
            mmkvEnable = enable
        }
    }

    /**
     * 未同意隐私协议弹窗
     */
    fun showPrivacyDialog(context: Activity, listener: OnAgreeListener?) {
        // Every permission outcome does the same thing: forward clickAgree and report the version;
        // both sit inside listener?.run, so with a null listener neither happens.
        AgreementPopDialog(context, object : OnAgreeListener {
            override fun clickAgree() {
                instance.showFirstInstallDefaultGroupPermissionDialog(
                    context,
                    object : PermissionGroupCallback {
                        override fun remindIntervalTime() {
                            listener?.run {
                                clickAgree()
                                updateVersion()
                            }
                        }

                        override fun allAgree() {
                            Log.i(TAG, "success")
                            listener?.run {
                                clickAgree()
                                updateVersion()
                            }
                        }

                        override fun leastOneDisagree() {
                            Log.i(TAG, "fail")
                            listener?.run {
                                clickAgree()
                                updateVersion()
                            }
                        }
                    })
            }

            override fun clickDisagree() {
                // Disagreeing skips the permission dialog entirely.
                listener?.clickDisagree()
            }
        }).show()
    }

    /**
     * @param context
     * @param listener 隐私协议弹框，同意和不同意监听
     * @param privacyClickListener 隐私协议弹框，点击某些文字触发的监听
     */
    fun showPrivacyDialog(
        context: Activity,
        listener: OnAgreeListener?,
        privacyClickListener: OnPrivacyClickListener?
    ) {
        // Same flow as the two-argument overload, but also hands the text-click listener to the
        // agreement dialog.
        AgreementPopDialog(context, object : OnAgreeListener {
            override fun clickAgree() {
                // 隐私协议同意后，进行统一样式的权限弹窗
                instance.showFirstInstallDefaultGroupPermissionDialog(
                    context,
                    object : PermissionGroupCallback {
                        override fun remindIntervalTime() {
                            listener?.run {
                                clickAgree()
                                updateVersion()
                            }
                        }

                        override fun allAgree() {
                            Log.i(TAG, "success")
                            listener?.run {
                                clickAgree()
                                updateVersion()
                            }
                        }

                        override fun leastOneDisagree() {
                            Log.i(TAG, "fail")
                            listener?.run {
                                clickAgree()
                                updateVersion()
                            }
                        }
                    })
            }

            override fun clickDisagree() {
                listener?.clickDisagree()
            }
        }, privacyClickListener).show()
    }


    /**
     * 检查是否有隐私协议更新
     */
    @JvmOverloads
    fun checkPrivacyUpdate(context: Activity?, listener: CheckUpdateListener? = null) {
        // A true result.state means a newer agreement exists; the dialog shows the read and latest
        // versions.
        PrivacyApi.privacyUpdate().subscribe({
            if (it.isSuccessfull) {
                if (it.result.state) {
                    // context must be non-null whenever an update is reported, since the builder
                    // dereferences it.
                    CommTipsDialog.Builder(context!!)
                            .setTitle(getString(context, R.string.module_privacy_ad_agreement_update_title))
                            .setMsg(
                                getString(
                                    context,
                                    R.string.module_privacy_permission_update_desc,
                                    it.result.readVersion,
                                    it.result.latestVersion
                                )
                            )
                            .setLeftText(
                                getString(context, R.string.module_privacy_permission_known),
                                object : CommTipsDialog.DialogClickListener {
                                    override fun onClick(dialog: Dialog?) {
                                        dialog!!.dismiss()
                                        listener?.known()
                                    }

                                })
                            .setRightText(
                                getString(context, R.string.module_privacy_permission_go_look),
                                object : CommTipsDialog.DialogClickListener {
                                    override fun onClick(dialog: Dialog?) {
                                        dialog!!.dismiss()
                                        // listener?.goLook() yields a non-null Unit when a
                                        // listener exists, so the router fallback runs only when
                                        // listener is null.
                                        listener.let {
                                            listener?.goLook()
                                            ?: Router.getInstance()
                                                .buildWithUrl("BWTStaticYSXY").navigation(context)
                                        }
                                    }

                                })
                            .create().show()
                } else {
                    // No update: no dialog, only the listener is told.
                    listener?.notUpdate()
                }
            } else {
                // Server-reported failure passes its errmsg through.
                listener?.error(it.errmsg)
            }
        }, {
            // Stream or network error passes the exception message.
            listener?.error(it.message)
            Log.e(TAG, it.message ?: "")
        })
    }

    fun checkPermissionDialog(
        context: Activity,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        // Copied into a mutable list so the marker can be removed without touching the caller's
        // array.
        val pers = permissions.toMutableList()
        if (pers.isEmpty()) {
            // No permissions at all reports onEmpty; callback must be non-null here.
            callback!!.onEmpty(emptyList())
            return
        }
        var hasNotification = false
        // The marker is removed from the runtime request and handled once that request has
        // finished.
        if (pers.contains(PERMISSION_NOTIFICATION)) {
            pers.remove(PERMISSION_NOTIFICATION)
            hasNotification = true
        }
        if (pers.isEmpty()) {
            // Only the marker was passed, so just the notification check runs.
            checkPermissionNotificationDialog(context, callback)
            return
        }
        // Fixed copy captured by the result lambdas.
        val compatHasNotification = hasNotification
        // The rationale step continues the request at once without showing an explanation.
        AndPermission.with(context)
            .runtime()
            .permission(*pers.toTypedArray())
            .rationale { _, _, executor ->
                executor.execute()
            }
            .onGranted {
                // When the marker was included, the runtime result is not reported; e.g. CAMERA
                // granted with notifications off and then denied yields onDenied(emptyList()).
                if (compatHasNotification) {
                    checkPermissionNotificationDialog(context, callback)
                } else {
                    callback?.onGranted(it)
                }
            }
            .onDenied {
                //是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission(context, *it.toTypedArray())) {
                    // 去设置
                    val permissionNames = Permission.transformText(context, *it.toTypedArray())
                    // Some denial was permanent, so a dialog names the permissions, joined with a
                    // full-width comma, and offers to open the settings page.
                    CommTipsDialog.Builder(context)
                        .setTitle(getString(context, R.string.module_privacy_permission_remind))
                        .setMsg(
                            getString(
                                context,
                                R.string.module_privacy_permission_refuse_tips,
                                TextUtils.join("，", permissionNames),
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
                                    AndPermission.with(context)
                                        .runtime()
                                        .setting()
                                        .start(REQ_CODE_PERMISSION)
                                }
                            })
                        .create().show()
                } else {
                    // Ordinary denial only shows a toast.
                    ToastUtil.showMessage(context, R.string.module_privacy_permission_fail_msg)
                }
                if (compatHasNotification) {
                    // As in the granted branch, the notification outcome replaces onDenied.
                    checkPermissionNotificationDialog(context, callback)
                } else {
                    callback?.onDenied(it)
                }
            }
            .start()
    }

    /**
     * 通知栏权限：已开启则直接回调授权，否则拉起通知权限请求
     */
    private fun checkPermissionNotificationDialog(
        context: Activity,
        callback: PermissionCallback?
    ) {
        // Already enabled and a callback present: granted immediately; with a null callback the
        // request still runs, just without reporting.
        if (NotificationManagerCompat.from(context)
                .areNotificationsEnabled() && callback != null
        ) {
            callback.onGranted(emptyList())
            return
        }
        // Each branch opens the notification permission request through NotificationUtils and then
        // reports the result with an empty list.
        AndPermission.with(context).notification()
            .permission()
            .rationale { _, _, _ ->
                NotificationUtils.requestNotificationPermission(context)
                // The rationale does not continue the request; it reports denied after opening the
                // request.
                callback?.onDenied(emptyList())
            }
            .onGranted {
                NotificationUtils.requestNotificationPermission(context)
                callback?.onGranted(emptyList())
            }
            .onDenied {
                NotificationUtils.requestNotificationPermission(context)
                callback?.onDenied(emptyList())
            }.start()
    }

    /**
     * 进入app首次安装默认弹框
     */
    fun showFirstInstallDefaultGroupPermissionDialog(
        context: Activity,
        callback: PermissionGroupCallback?
    ) {
        // Items come from the first-install selection.
        showFirstInstallGroupPermissionDialog(context, callback, initItems(context, true))
    }

    /**
     * 固定权限初始化
     */
    private fun initItems(context: Context, isFirst: Boolean): MutableList<PermissionItem> {
        val permissionList: MutableList<PermissionItem> = mutableListOf()
        // names, images, titles and subs are parallel arrays read by the same index.
        val names: Array<String> = context.resources.getStringArray(R.array.module_privacy_permission_name)
        val images: TypedArray = context.resources.obtainTypedArray(R.array.module_privacy_permission_images)
        val titles: Array<String> = context.resources.getStringArray(R.array.module_privacy_permission_title)
        val subs: Array<String> = context.resources.getStringArray(R.array.module_privacy_permission_sub_title)

        // 没有进行过首次安装弹窗权限配置
        if (firstGroup == null && againGroup == null) {
            val firstPermissionShow = context.resources.obtainTypedArray(
                R.array.module_privacy_permission_first_show
            )
            val againPermissionShow = context.resources.obtainTypedArray(
                R.array.module_privacy_permission_again_show
            )

            // Stops at the shortest array; e.g. five names but four images considers indices 0 to
            // 3 only.
            for (i in names.indices) {
                if (i >= images.length()) {
                    break
                }
                if (i >= titles.size) {
                    break
                }
                if (i >= subs.size) {
                    break
                }
                // First-install rows use first_show and a final argument of true; reminder rows
                // use again_show and false.
                if (isFirst) {
                    if (firstPermissionShow.getBoolean(i, false)) {
                        permissionList.add(
                            PermissionItem(
                                names[i],
                                images.getResourceId(i, 0),
                                titles[i],
                                subs[i],
                                true,
                                true
                            )
                        )
                    }
                } else {
                    if (againPermissionShow.getBoolean(i, false)) {
                        permissionList.add(
                            PermissionItem(
                                names[i],
                                images.getResourceId(i, 0),
                                titles[i],
                                subs[i],
                                true,
                                false
                            )
                        )
                    }
                }
            }
            // Both typed arrays are recycled only in this branch, where they were obtained.
            firstPermissionShow.recycle()
            againPermissionShow.recycle()
        } else {
            for (i in names.indices) {
                if (i >= images.length()) {
                    break
                }
                if (i >= titles.size) {
                    break
                }
                if (i >= subs.size) {
                    break
                }
                if (isFirst) {
                    // getOrNull yields false past the end or on a null list, so a short list hides
                    // later rows and a null firstGroup with againGroup set hides every
                    // first-install row.
                    if (firstGroup?.getOrNull(i) == true) {
                        permissionList.add(
                            PermissionItem(
                                names[i],
                                images.getResourceId(i, 0),
                                titles[i],
                                subs[i],
                                true,
                                true
                            )
                        )
                    }
                } else {
                    if (againGroup?.getOrNull(i) == true) {
                        permissionList.add(
                            PermissionItem(
                                names[i],
                                images.getResourceId(i, 0),
                                titles[i],
                                subs[i],
                                true,
                                false
                            )
                        )
                    }
                }
            }
        }
        // Recycled in both branches because it is obtained before the branch.
        images.recycle()
        // 只有一个权限则隐藏打钩控件
        if (permissionList.size == 1) {
            for (i in permissionList) {
                // A single row is not selectable, so its check control is hidden.
                i.showCheck = false
            }
        }
        return permissionList
    }

    /**
     * 进入首次安装弹框
     */
    fun showFirstInstallGroupPermissionDialog(
        context: Activity?,
        callback: PermissionGroupCallback?,
        permissionItems: MutableList<PermissionItem>
    ) {
        // Missing key reads as 0 from either store.
        val firstActionTime = obtainMMKVValue({
            KvTool.obtain(PrivacyConstants.PERMISSION_SP_FILE_NAME)
                .get(PrivacyConstants.PERMISSION_ACTION_TIME, 0L)
        }) {
            SPUtil.getLong(
                context, PrivacyConstants.PERMISSION_SP_FILE_NAME, PrivacyConstants.PERMISSION_ACTION_TIME,
                0L
            )
        }

        // Only 0 shows the dialog; any stored time reports remindIntervalTime regardless of age.
        if (firstActionTime == 0L) {
            if (permissionItems.isNotEmpty()) {
                // context must be non-null here because the builder dereferences it.
                PermissionApplyDialog.Builder(context!!)
                    .setTitle(getString(context, R.string.module_privacy_permission_apply_title))
                    .setMsg(getString(context, R.string.module_privacy_permission_apply_description))
                    .setLeftText(getString(context, R.string.module_privacy_permission_apply_disagree),
                        object : BasePermissionDialog.DialogClickListener {
                            override fun onClick(dialog: Dialog?) {
                                // These handlers do not dismiss the dialog.
                                callback?.leastOneDisagree()
                            }
                        })
                    .setRightText(getString(context, R.string.module_privacy_permission_apply_agree_authorization),
                        object : BasePermissionDialog.DialogClickListener {
                            override fun onClick(dialog: Dialog?) {
                                callback?.allAgree()
                            }
                        })
                    .setPermissionItems(permissionItems)
                    .setPreTimeStorageKey(PrivacyConstants.PERMISSION_ACTION_TIME)
                    .create().show()
            } else {
                // Nothing to ask, reported as leastOneDisagree without a dialog.
                callback?.leastOneDisagree()
            }
        } else {
            callback?.remindIntervalTime()
        }
    }

    /**
     * 进入app  再次提醒默认弹框
     */
    fun showDefaultGroupPermissionDialog(context: Activity, callback: PermissionGroupCallback?) {
        // Items come from the reminder selection.
        showGroupPermissionDialog(context, callback, initItems(context, false))
    }

    fun showGroupPermissionDialog(
        context: Activity,
        callback: PermissionGroupCallback?,
        permissionItems: MutableList<PermissionItem>
    ) {
        // Uses the same key as the first-install dialog, so the interval runs from the time stored
        // there.
        showPermissionDialog(
            context, PrivacyConstants.PERMISSION_ACTION_TIME, callback, permissionItems
        )
    }

    /**
     * 进入权限弹框
     */
    fun showPermissionDialog(
        context: Activity,
        preTimeStorageKey: String?,
        callback: PermissionGroupCallback?,
        permissionItems: MutableList<PermissionItem>
    ) {
        val actionTime = obtainMMKVValue({
            KvTool.obtain(PrivacyConstants.PERMISSION_SP_FILE_NAME)
                .get(preTimeStorageKey, 0L)
        }) {
            SPUtil.getLong(context, PrivacyConstants.PERMISSION_SP_FILE_NAME, preTimeStorageKey, 0L)
        }

        // Milliseconds since the stored time; with nothing stored it equals the current epoch
        // time, so the check below passes.
        val interval = System.currentTimeMillis() - actionTime

        // The string resource is parsed with toLong, which throws if it is not numeric.
        val maxRemindTime =
            (if (remindTime == 0L) context.getString(R.string.module_privacy_permission_max_remind_time)
                .toLong() else remindTime)

        // Strictly greater; e.g. maxRemindTime 86400 and a time stored two days earlier gives
        // 172800 > 86400, so the dialog may show.
        if (interval / 1000 > maxRemindTime) {
            // Drops rows already granted: the marker when notifications are enabled, other ids via
            // hasPermissions; this mutates the caller's list.
            val iterator = permissionItems.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ((PERMISSION_NOTIFICATION == item.id
                            && NotificationManagerCompat.from(context)
                        .areNotificationsEnabled())
                    || AndPermission.hasPermissions(context, item.id)
                ) {
                    iterator.remove()
                }
            }
            if (permissionItems.isNotEmpty()) {
                // Left button reports leastOneDisagree, right reports allAgree; neither dismisses
                // here.
                PermissionTipsDialog.Builder(context)
                    .setTitle(
                        getString(
                            context,
                            R.string.module_privacy_permission_open_remind
                        )
                    )
                    .setMsg(
                        getString(
                            context,
                            R.string.module_privacy_permission_open_remind_tips
                        )
                    )
                    .setLeftText(
                        getString(
                            context,
                            R.string.module_privacy_still_close
                        ),
                        object : BasePermissionDialog.DialogClickListener {
                            override fun onClick(dialog: Dialog?) {
                                callback?.leastOneDisagree()
                            }
                        })
                    .setRightText(getString(context, R.string.module_privacy_permission_open),
                        object : BasePermissionDialog.DialogClickListener {
                            override fun onClick(dialog: Dialog?) {
                                callback?.allAgree()
                            }
                        })
                    .setPermissionItems(permissionItems)
                    .setPreTimeStorageKey(preTimeStorageKey)
                    .create().show()
            } else {
                // Everything already granted counts as allAgree without a dialog.
                callback?.allAgree()
            }

        } else {
            // Interval not yet elapsed, so no dialog.
            callback?.remindIntervalTime()
        }
    }
}
