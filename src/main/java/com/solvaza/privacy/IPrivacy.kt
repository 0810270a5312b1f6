/*
 * Declares the privacy entry points: permission dialogs, privacy-update checks and the privacy
 * dialog. Two permission methods come with default bodies. Each call to them builds a new chain:
 * an MMKV cache channel wrapped by CacheHelper, passed to LocalPermissionController, which
 * PermissionHelper then drives. No instance in that chain is kept between calls.
 */
package com.solvaza.privacy

import android.app.Activity
import android.content.Context
import com.solvaza.privacy.permission.apply.ICallBack
import com.solvaza.privacy.permission.apply.PermissionHelper
import com.solvaza.privacy.permission.apply.cache.CacheHelper
import com.solvaza.privacy.permission.apply.cache.CacheMMKVChannelImpl
import com.solvaza.privacy.permission.apply.control.LocalPermissionController
import com.solvaza.privacy.permission.apply.entity.RequestEntity
import com.solvaza.privacy.policy.AgreementPopDialog

interface IPrivacy {


    /**
     * 显示权限授权弹窗
     */
    fun showDefaultGroupPermissionDialog(context: Activity, callback: PermissionManager.PermissionGroupCallback?)

    /**
     * 显示首次安装权限授权弹窗
     */
    fun showFirstInstallDefaultGroupPermissionDialog(context: Activity, callback: PermissionManager.PermissionGroupCallback?)

    /**
     * 显示权限弹窗（单个或者多个权限）拒绝后多次询问「永久拒绝」后到达失败回调，可进入手机系统=>权限设置
     */
    fun checkPermissionDialog(context: Activity, callback: PermissionManager.PermissionCallback?, vararg permissions: String)

    /**
     * 检查权限
     */
    fun checkPermission(context: Context, callback: ICallBack, vararg permission: String) {
        // The chain must be built inside out, because each object takes the one before it in its
        // constructor.
        val cacheChannel = CacheMMKVChannelImpl()
        val cacheHelper = CacheHelper(cacheChannel)
        val permissionController = LocalPermissionController(context, cacheHelper)
        val applyHelper = PermissionHelper(context, permissionController)
        // The spread operator passes the caller's permission strings through unchanged as a new
        // vararg.
        applyHelper.checkPermission(callback, *permission)
    }


    /**
     * Builds the same chain as checkPermission, then hands over the whole request entity instead
     * of bare permission strings.
     */
    fun requestPermission(context: Context, request: RequestEntity, callback: ICallBack) {
        val cacheChannel = CacheMMKVChannelImpl()
        val cacheHelper = CacheHelper(cacheChannel)
        val permissionController = LocalPermissionController(context, cacheHelper)
        val applyHelper = PermissionHelper(context, permissionController)
        applyHelper.requestPermission(request, callback)
    }

    /**
     * 检测应用更新隐私政策和隐私政策接口授权概述
     */
    fun checkPrivacyUpdate(context: Activity, listener: PermissionManager.CheckUpdateListener? = null)

    /**
     * 显示隐私弹窗
     */
    fun showPrivacyDialog(context: Activity, listener: AgreementPopDialog.OnAgreeListener?, privacyClickListener: AgreementPopDialog.OnPrivacyClickListener? = null)


}
