/*
 * Checks and requests Android runtime permissions through AndPermission, gated by an IController
 * that stores rules per request. Each request first asks the controller whether asking is allowed.
 * If it is not, onDenied receives the controller's cache entity and nothing else happens.
 * Otherwise an optional intro dialog is shown before the system request, and the rationale dialog
 * lets the user resume or cancel that request. Grant and denial results are reported to both the
 * callback and the controller.
 */
package com.solvaza.privacy.permission.apply

import android.content.Context
import com.solvaza.privacy.permission.apply.control.IController
import com.solvaza.privacy.permission.apply.entity.DialogUIEntity
import com.solvaza.privacy.permission.apply.entity.RequestEntity
import com.torderix.permission.AndPermission

internal class PermissionHelper(private val context: Context, private val controller: IController) :
    IPermission {

    /**
     * This only reports the current permission state, and it never touches the controller or shows
     * a dialog.
     */
    override fun checkPermission(callback: ICallBack, vararg permission: String) {
        if (AndPermission.hasPermissions(
                context,
                permission
            )
        ) {
            callback.onGranted()
        } else {
            callback.onDenied()
        }
    }

    override fun requestPermission(request: RequestEntity, callback: ICallBack) {
        if (checkCache(request, callback)) {
            requestPermissionActual(request, callback)
        }
    }

    /**
     * Returns true when the request may proceed. When it returns false, the denial has already
     * been reported, so the caller must not notify the callback again.
     */
    private fun checkCache(request: RequestEntity, callback: ICallBack): Boolean {
        val allowToRequestPermission =
            controller.isAllowToRequestPermission(request.toLocalPermissionRule())
        if (!allowToRequestPermission) {
            callback.onDenied(controller.getCacheEntity(request.toLocalPermissionRule()))
        }
        return allowToRequestPermission
    }

    private fun requestPermissionActual(request: RequestEntity, callback: ICallBack) {
        // A null or empty intro skips the pre-dialog, so intro = "" goes straight to the system
        // request.
        if (request.intro.isNullOrEmpty()) {
            requestPermissionImmediately(request, callback)
        } else {
            requestPermissionPre(request, callback)
        }
    }

    private fun requestPermissionPre(request: RequestEntity, callback: ICallBack) {
        DialogFactory.getDialog(
            context,
            request.dialogType,
            DialogUIEntity(
                "权限申请提示",
                request.intro ?: "",
                "取消",
                "确定"
            ), object : IDialogClickListener {
                // Only the confirm button continues the request. onCancel keeps the default no-op,
                // so cancelling the intro dialog ends the flow without calling the callback.
                override fun onClick() {
                    requestPermissionImmediately(request, callback)
                }
            }).show()
    }

    private fun requestPermissionImmediately(request: RequestEntity, callback: ICallBack) {
        // Confirming the rationale dialog resumes the pending request through executor.execute();
        // cancelling it ends the request through executor.cancel(), which reports the denial.
        AndPermission.with(context)
            .runtime()
            .permission(request.permissionName)
            .rationale { context, _, executor ->
                /** show reason */
                DialogFactory.getDialog(
                    context,
                    request.dialogType,
                    DialogUIEntity(
                        "权限申请提示",
                        request.explain,
                        "取消",
                        "去设置"
                    ), object : IDialogClickListener {
                        override fun onClick() {
                            executor.execute()
                        }

                        override fun onCancel() {
                            executor.cancel()
                        }
                    }).show()
            }
            .onGranted { callback.onGranted();controller.permissionAllowed(request.toLocalPermissionRule()) }
            .onDenied {
                // The controller records the denial and returns the cache entity that is handed to
                // the callback.
                callback.onDenied(controller.userDenyPermission(request.toLocalPermissionRule()))
            }
            .start()
    }
}
