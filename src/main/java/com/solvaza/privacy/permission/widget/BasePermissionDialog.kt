/*
 * Shows a centered dialog that lists permission items, cannot be cancelled, records the click time
 * when either button is pressed, and leaves the permission request itself to subclasses. The
 * constructor inflates the layout, binds the views and sizes the window. A subclass then calls
 * applyBuildInfo with a filled BuildInfo to set the texts, the list adapter and both click
 * handlers. The agree path ends in applySystemPermission, where the transform helpers split the
 * items into plain permission strings and the separate notification item.
 */
package com.solvaza.privacy.permission.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.R
import com.solvaza.privacy.permission.adapter.PermissionAdapter
import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.policy.PrivacyConstants
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil
import kotlin.math.min

/**
 * 权限Dialog展示基类
 */
abstract class BasePermissionDialog(var mContext: Context) :
    Dialog(mContext, R.style.module_privacy_theme) {

    companion object {
        var TAG = "BasePermissionDialog"
    }

    protected var mLlRoot: LinearLayout
    protected var mTitle: TextView
    protected var mDesc: TextView
    protected var mRecyclerView: RecyclerView
    protected var mDisagree: TextView
    protected var mAgree: TextView
    protected var mRootHeight = 0


    /**
     * setContentView must run before the findViewById calls so that the lookups can find the
     * views. Touches outside the dialog and the back key are both disabled from closing it.
     */
    init {
        setContentView(R.layout.module_privacy_popdialog_permission)
        mLlRoot = findViewById(R.id.ll_root)
        mTitle = findViewById(R.id.tv_title)
        mDesc = findViewById(R.id.tv_desc)
        mRecyclerView = findViewById(R.id.rv_permission)
        mDisagree = findViewById(R.id.btn_disagree)
        mAgree = findViewById(R.id.btn_agree_apply)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        windowDeploy(this, Gravity.CENTER, R.style.BwtCenterAlphaAnimation)
    }

    /**
     * permissionItems must be set before this is called, because the adapter line and the disagree
     * handler both use !! and a null list throws NullPointerException. Calling this again replaces
     * the adapter and both click listeners.
     */
    protected fun applyBuildInfo(buildInfo: BuildInfo) {
        mTitle.text = buildInfo.title
        mDesc.text = buildInfo.message;
        mDisagree.text = buildInfo.leftText
        mAgree.text = buildInfo.rightText

        mRecyclerView.adapter = PermissionAdapter(mContext, buildInfo.permissionItems!!)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        //系统权限点击事件
        mDisagree.setOnClickListener {
            // MMKV初始化加载同步/异步
            PermissionManager.storageMMKVValue({
                // Both lambdas write the current time under preTimeStorageKey in the same file,
                // one through KvTool and one through SPUtil. Which lambda runs is left to
                // storageMMKVValue.
                KvTool.obtain(PrivacyConstants.PERMISSION_SP_FILE_NAME).put(buildInfo.preTimeStorageKey, System.currentTimeMillis())

            },{
                SPUtil.put(mContext, PrivacyConstants.PERMISSION_SP_FILE_NAME,buildInfo.preTimeStorageKey,System.currentTimeMillis())
            })

            // The dialog is dismissed before the left listener runs, so the listener receives a
            // closed dialog. When no listener is set, dismissal is the only effect of the click.
            dismiss()
            if (buildInfo.leftBtnListener!=null){
                //拒绝（包括放弃）：查找通知权限项，之后总是回调左按钮
                for (item in buildInfo.permissionItems!!) {
                    if ("android.permission.notification.bwt" == item.id) {
                        break
                    }
                }
                buildInfo.leftBtnListener!!.onClick(this)
            }
        }
        //系统权限检测
        mAgree.setOnClickListener {
            // MMKV初始化加载同步/异步
            PermissionManager.storageMMKVValue({
                KvTool.obtain(PrivacyConstants.PERMISSION_SP_FILE_NAME).put(buildInfo.preTimeStorageKey, System.currentTimeMillis())

            },{
                SPUtil.put(mContext, PrivacyConstants.PERMISSION_SP_FILE_NAME,buildInfo.preTimeStorageKey,System.currentTimeMillis())
            })
            dismiss()
            // The timestamp write and the dismissal happen first, so the subclass's request runs
            // after the dialog has closed.
            applySystemPermission(buildInfo)
        }
    }

    abstract fun applySystemPermission(buildInfo: BuildInfo)

    /**
     * 主要就是设置dialog在屏幕中的位置
     *
     * @param dialog
     * @param gravity
     * @param anima
     */
    protected fun windowDeploy(dialog: Dialog, gravity: Int, anima: Int) {
        val window = dialog.window

        // 设置窗口弹出动画
        window?.let {
            it.setWindowAnimations(anima)

            // 添加背景
            it.setBackgroundDrawableResource(R.drawable.module_privacy_bg_white)

            // The width is the smaller of the screen width and 300dp in pixels. For example, if
            // 300dp converts to 900px, a 1080px-wide screen gets 900px and a 720px-wide screen
            // gets 720px. The decor padding is cleared so the content fills that width.
            val zene = dialog.context.resources.displayMetrics.widthPixels
            it.decorView.setPadding(0, 0, 0, 0)
            val wlp = it.attributes
            // 设置窗口宽度为屏幕宽度与300dp中的较小值
            wlp.width = min(zene, DensityUtil.dp2px(dialog.context, 300f))
            // 设置窗口位置
            wlp.gravity = gravity
            it.attributes = wlp
        }
    }

    /**
     * 转换成系统权限 排除通知权限
     */
    protected fun transformGroupPermission(permissionItems: List<PermissionItem>?): Array<String>{
        val permissions = ArrayList<String>()
        if (permissionItems == null || permissionItems.isEmpty()) {
            return permissions.toTypedArray()
        }
        for (item in permissionItems!!) {
            // Only checked items are kept, and the notification id is dropped. For example, items
            // A (checked), the notification id (checked) and B (unchecked) give [A]. A null or
            // empty list gives an empty array, not null.
            if (item.check && "android.permission.notification.bwt" != item.id) {
                permissions.add(item.id)
            }
        }
        return permissions.toTypedArray()
    }

    /**
     * 返回通知权限
     */
    protected fun transformNotificationPermission(permissionItems: List<PermissionItem>?): PermissionItem? {
        var permissionItem: PermissionItem? = null
        if (permissionItems == null || permissionItems.isEmpty()) {
            return permissionItem
        }
        // Returns the first item with the notification id whether or not it is checked. Returns
        // null when the list is null, empty or has no such item.
        for (item in permissionItems!!) {
            if ("android.permission.notification.bwt" == item.id) {
                permissionItem = item
                break
            }
        }
        return permissionItem
    }

    class BuildInfo {
        @JvmField var title: CharSequence? = null
        @JvmField var message: CharSequence? = null
        @JvmField var leftText: CharSequence? = null
        @JvmField var rightText: CharSequence? = null
        @JvmField var leftBtnListener: DialogClickListener? = null
        @JvmField var rightBtnListener: DialogClickListener? = null
        @JvmField var permissionItems:List<PermissionItem>? = null
        @JvmField var preTimeStorageKey: String? = null
    }

    interface DialogClickListener {
        fun onClick(dialog: Dialog?)
    }
}
