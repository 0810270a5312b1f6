/*
 * Requests the permissions carried by a BuildInfo in two stages: first the grouped runtime
 * permissions, then the notification setting. applySystemPermission runs the runtime request.
 * Whether it is granted or denied, it hands off to applyNotificationPermission, and every branch
 * of that method ends by calling the right-button listener. The nested Builder collects texts,
 * listeners, permission items and a storage key, and copies them into a BuildInfo that
 * applyBuildInfo receives.
 */
package com.solvaza.privacy.permission.widget

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.utils.NotificationUtils
import com.torderix.permission.AndPermission

/**
 * @Description: 自定义权限申请对话框
 */
class PermissionApplyDialog(context: Context) : BasePermissionDialog(context) {
    companion object {
        var TAG = "PermissionApplyDialog"
    }

    override fun applySystemPermission(buildInfo: BuildInfo) {
        // The requests below are started from mContext, so they need an Activity that is not
        // finishing. Returning early here also skips applyNotificationPermission, so
        // rightBtnListener is never called on this path.
        if (mContext !is Activity || (mContext as Activity).isFinishing) {
            Log.e(TAG, "mContext not Activity OR Activity is finishing")
            return
        }
        val notificationPermission = transformNotificationPermission(buildInfo.permissionItems)
        var groupPermission = transformGroupPermission(buildInfo.permissionItems)
        // With no grouped permissions to ask for, the runtime request is skipped and the flow
        // moves straight to the notification stage.
        if (groupPermission.size == 0) {
            applyNotificationPermission(
                notificationPermission,
                buildInfo.rightBtnListener
            )
            return
        }
        /*权限申请-分组权限*/
        AndPermission.with(mContext).runtime().permission(*groupPermission)
            .onGranted {
                // Granted and denied lead to the same next step, so the outcome of the runtime
                // request does not change what follows.
                Log.i(TAG, "onGranted")
                applyNotificationPermission(notificationPermission, buildInfo.rightBtnListener)
            }.onDenied {
                Log.i(TAG, "onDenied")
                applyNotificationPermission(notificationPermission, buildInfo.rightBtnListener)
            }.start()
    }

    /**
     * Decides whether the notification state still needs changing and calls rightBtnListener on
     * every path, so callers get one callback whatever the result.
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
            // Worked case: check is true and notifications are already enabled, so nothing is
            // requested. If check is true and notifications are off, the condition is false and
            // the request below runs. The same happens if check is false and notifications are on.
            rightBtnListener?.onClick(this)
            return
        }
        // In each callback below, the listener fires first and the settings request comes second.
        // The rationale and onDenied callbacks open it only when check is true, and onGranted
        // opens it only when check is false.
        AndPermission.with(mContext).notification().permission().rationale { context, data, executor ->
            rightBtnListener?.onClick(this)
            if (notificationPermission.check) NotificationUtils.requestNotificationPermission(
                mContext
            )
        }.onGranted {
            rightBtnListener?.onClick(this)
            if (!notificationPermission.check) NotificationUtils.requestNotificationPermission(
                mContext
            )
        }.onDenied {
            rightBtnListener?.onClick(this)
            if (notificationPermission.check) NotificationUtils.requestNotificationPermission(
                mContext
            )
        }.start()
    }

    /**
     * Builder holds values only until create. Each create makes a new dialog from the values set
     * so far, so one Builder can produce several dialogs.
     */
    class Builder constructor(private val context: Context) {
        private var title: CharSequence? = null
        private var msg: CharSequence? = null
        private var leftText: CharSequence? = null
        /**
         * Unlike the other fields, both listeners are public and can be set directly as well as
         * through setLeftText and setRightText.
         */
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

        fun setPermissionItems(permissionItems: List<PermissionItem>?): Builder {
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
         * Copies every Builder field into a fresh BuildInfo. The dialog keeps no reference to the
         * Builder, so later setter calls do not affect a dialog that was already created.
         */
        fun create(): PermissionApplyDialog {
            val dialog = PermissionApplyDialog(context)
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
