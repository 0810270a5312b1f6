/*
 * Requests the permissions carried by a BuildInfo: first the grouped runtime permissions, then the
 * notification setting. applySystemPermission needs a live Activity and starts the runtime
 * request. On denial, if any permission counts as always denied, it shows a CommTipsDialog with a
 * settings shortcut before continuing. Every route ends in applyNotificationPermission, which
 * calls the right-button listener on each of its branches. The nested Builder collects texts,
 * listeners, permission items and a storage key into a BuildInfo for applyBuildInfo.
 */
package com.solvaza.privacy.permission.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.solvaza.privacy.R
import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.utils.NotificationUtils
import com.solvaza.privacy.utils.ResourceUtils
import com.torderix.permission.AndPermission
import com.torderix.permission.runtime.Permission

/**
 * @Description: 权限提示弹窗
 */
class PermissionTipsDialog(context: Context) : BasePermissionDialog(context) {
    companion object {
        var TAG = "PermissionTipsDialog"
    }

    override fun applySystemPermission(buildInfo: BuildInfo) {
        // All later steps are started from mContext, so the method returns before any of them if
        // it is not an Activity that is still running. The right-button listener is not called on
        // this path.
        if (mContext !is Activity || (mContext as Activity).isFinishing) {
            Log.e(TAG, "mContext not Activity OR Activity is finishing")
            return
        }
        val notificationPermission = transformNotificationPermission(buildInfo.permissionItems)
        var groupPermission = transformGroupPermission(buildInfo.permissionItems)
        // When there is nothing grouped to ask for, the flow goes straight to the notification
        // stage. Otherwise the runtime request below starts, and its rationale callback calls
        // executor.execute() at once, adding no step of its own.
        if (groupPermission.size == 0) {
            applyNotificationPermission(
                notificationPermission,
                buildInfo.rightBtnListener
            )
            return
        }
        /*权限申请-分组权限*/
        AndPermission.with(mContext).runtime().permission(*groupPermission).rationale { context, data, executor -> executor.execute() }
            .onGranted {
                // A full grant moves straight on to the notification stage.
                Log.i(TAG, "onGranted")
                applyNotificationPermission(notificationPermission, buildInfo.rightBtnListener)
            }.onDenied {
                // "it" holds the denied permissions passed to onDenied. The same list drives both
                // the always-denied check and the permission names in the message.
                Log.i(TAG, "onDenied")
                // If any denied permission counts as always denied, a CommTipsDialog explains it.
                // The message names each permission, joined by a full-width comma, and includes
                // the app name. Otherwise the flow continues to the notification step directly.
                if (AndPermission.hasAlwaysDeniedPermission(mContext, *it.toTypedArray())) {
                    // The "not yet" button and the "go to settings" button both dismiss this tips
                    // dialog and resume the flow. Either way, the notification stage still runs
                    // after a denial.
                    CommTipsDialog.Builder(mContext)
                        .setTitle(
                            ResourceUtils.getString(
                                mContext, R.string.module_privacy_permission_remind
                            )
                        ).setMsg(
                            ResourceUtils.getString(
                                mContext,
                                R.string.module_privacy_permission_refuse_tips,
                                TextUtils.join(
                                    "，", Permission.transformText(mContext, *it.toTypedArray())
                                ),
                                ResourceUtils.getString(
                                    mContext, R.string.app_name
                                )
                            )
                        ).setLeftText(mContext.getString(R.string.module_privacy_not_yet),
                            object : CommTipsDialog.DialogClickListener {
                                // Declining only dismisses the dialog and continues to the
                                // notification stage.
                                override fun onClick(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    applyNotificationPermission(
                                        notificationPermission,
                                        buildInfo.rightBtnListener
                                    )
                                }
                            })
                        .setRightText(
                            ResourceUtils.getString(
                                mContext,
                                R.string.module_privacy_go_set
                            ),
                            object : CommTipsDialog.DialogClickListener {
                                override fun onClick(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    // The notification stage starts before the settings page is
                                    // opened. Its callbacks, including rightBtnListener, can
                                    // therefore run while the user is on that page.
                                    applyNotificationPermission(
                                        notificationPermission,
                                        buildInfo.rightBtnListener
                                    )
                                    // Opens the system settings for runtime permissions, using 1
                                    // as the request code.
                                    AndPermission.with(mContext)
                                        .runtime()
                                        .setting()
                                        .start(1)
                                }
                            }).create().show()
                } else {
                    // A denial that does not count as always denied shows no extra dialog and
                    // continues directly.
                    applyNotificationPermission(notificationPermission, buildInfo.rightBtnListener)
                }
            }.start()


    }

    /**
     * 权限申请-消息推送权限
     */
    private fun applyNotificationPermission(
        notificationPermission: PermissionItem?,
        rightBtnListener: DialogClickListener?
    ) {
        // Only request when the wanted state differs from the current notification state
        if (notificationPermission == null ||
            (notificationPermission.check && NotificationManagerCompat.from(mContext)
                .areNotificationsEnabled()) || (!notificationPermission.check && !NotificationManagerCompat.from(
                mContext
            ).areNotificationsEnabled())
        ) {
            // Worked case: check is false and notifications are already off, so nothing is
            // requested and only the listener runs. If check is false and notifications are on,
            // the request below starts.
            rightBtnListener?.onClick(this)
            return
        }
        // Here, unlike in PermissionApplyDialog, each callback may open the notification settings
        // first and only then calls rightBtnListener. The rationale and onDenied callbacks open
        // them only when check is true, and onGranted opens them only when check is false.
        AndPermission.with(mContext).notification().permission().rationale { context, data, executor ->
            if (notificationPermission.check) NotificationUtils.requestNotificationPermission(
                mContext
            )
            rightBtnListener?.onClick(this)
        }.onGranted {
            if (!notificationPermission.check) NotificationUtils.requestNotificationPermission(
                mContext
            )
            rightBtnListener?.onClick(this)
        }.onDenied {
            if (notificationPermission.check) NotificationUtils.requestNotificationPermission(
                mContext
            )
            rightBtnListener?.onClick(this)
        }.start()

    }

    /**
     * Builder holds values only until create, and each create makes a new dialog from the values
     * set so far.
     */
    class Builder constructor(private val context: Context) {
        private var title: CharSequence? = null
        private var msg: CharSequence? = null
        private var leftText: CharSequence? = null
        var leftBtnListener: DialogClickListener? = null
        private var rightText: CharSequence? = null
        var rightBtnListener: DialogClickListener? = null
        private var permissionItems: List<PermissionItem>? = null
        private var preTimeStorageKey: String? = null

        /**
         * 设置存储key
         */
        fun setPreTimeStorageKey(preTimeStorageKey: String?) : Builder{
            this.preTimeStorageKey = preTimeStorageKey
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setMsg(msg: CharSequence?): Builder {
            this.msg = msg
            return this
        }

        /**
         * This setter takes a non-null list, so items can be replaced here but not cleared back to
         * null.
         */
        fun setPermissionItems(permissionItems: List<PermissionItem>): Builder {
            this.permissionItems = permissionItems
            return this
        }

        fun setLeftText(leftText: CharSequence?, leftBtnListener: DialogClickListener?): Builder {
            this.leftText = leftText
            this.leftBtnListener = leftBtnListener
            return this
        }

        fun setRightText(rightText: CharSequence?, rightBtnListener: DialogClickListener?): Builder {
            this.rightText = rightText
            this.rightBtnListener = rightBtnListener
            return this
        }

        /**
         * Copies every Builder field into a fresh BuildInfo and passes it to the new dialog
         * through applyBuildInfo. Setter calls after create do not affect a dialog that was
         * already created.
         */
        fun create(): PermissionTipsDialog {
            val dialog = PermissionTipsDialog(context)
            val BuildInfo = BuildInfo().apply {
                this.title = this@Builder.title
                this.message = this@Builder.msg
                this.leftText = this@Builder.leftText
                this.leftBtnListener = this@Builder.leftBtnListener
                this.rightText = this@Builder.rightText
                this.rightBtnListener = this@Builder.rightBtnListener
                this.permissionItems = this@Builder.permissionItems
                this.preTimeStorageKey = this@Builder.preTimeStorageKey
            }

            dialog.applyBuildInfo(BuildInfo)
            return dialog
        }


    }
}
