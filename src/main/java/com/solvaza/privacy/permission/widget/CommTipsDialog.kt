/*
 * Shows a centered two-button text dialog that cannot be cancelled and is configured through a
 * builder. Builder collects the title, message, button texts and listeners. create constructs the
 * dialog, copies those values into a private BuildInfo and applies it, then disables cancellation
 * and sizes the window. Neither button closes the dialog by itself, so a listener that should
 * close it must call dismiss on the dialog it receives.
 */
package com.solvaza.privacy.permission.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.solvaza.privacy.R
import com.torderix.metro.tools.DensityUtil
import kotlin.math.min

/**
 * 文案提醒Dialog
 */
class CommTipsDialog(private val mContext: Context) :
    Dialog(mContext) {
    private val mTitle: TextView
    private val mDesc: TextView
    private val mDisagree: TextView
    private val mAgree: TextView

    /**
     * The layout must be set before the lookups. Unlike BasePermissionDialog, no theme style is
     * passed to the superclass, so the default dialog theme applies.
     */
    init {
        setContentView(R.layout.module_privacy_popdialog_protocol_update)
        mTitle = findViewById(R.id.tv_title)
        mDesc = findViewById(R.id.tv_desc)
        mDisagree = findViewById(R.id.btn_disagree)
        mAgree = findViewById(R.id.btn_agree_apply)
    }

    /**
     * This is private, but the nested Builder can still reach it through create. A null listener
     * leaves its button with no effect on click.
     */
    private fun applyBuildInfo(buildInfo: BuildInfo) {
        mTitle.text = buildInfo.title
        mDesc.text = buildInfo.message;
        mDisagree.text = buildInfo.leftText
        mAgree.text = buildInfo.rightText
        mDisagree.setOnClickListener{
            if (buildInfo.leftBtnListener != null){
                buildInfo.leftBtnListener!!.onClick(this)
            }
        }
        mAgree.setOnClickListener{
            if (buildInfo.rightBtnListener!=null){
                buildInfo.rightBtnListener!!.onClick(this)
            }
        }
    }

    /**
     * Each setter returns the same Builder for chaining, and calling a setter twice keeps the last
     * value. A button's text and listener are always set together, so passing null for either one
     * clears it.
     */
    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var msg: CharSequence? = null
        private var leftText: CharSequence? = null
        private var rightText: CharSequence? = null
        private var leftBtnListener: DialogClickListener? = null
        private var rightBtnListener: DialogClickListener? = null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setMsg(msg: CharSequence?): Builder {
            this.msg = msg
            return this
        }

        fun setLeftText(
            leftText: CharSequence?,
            leftBtnListener: DialogClickListener?
        ): Builder {
            this.leftText = leftText
            this.leftBtnListener = leftBtnListener
            return this
        }

        fun setRightText(
            rightText: CharSequence?,
            rightBtnListener: DialogClickListener?
        ): Builder {
            this.rightText = rightText
            this.rightBtnListener = rightBtnListener
            return this
        }

        /**
         * 创建dialog
         */
        fun create(): CommTipsDialog {
            // Each call makes a new dialog and a new BuildInfo, so one Builder can produce several
            // independent dialogs with the same content.
            val dialog = CommTipsDialog(context)
            val bulidInfo = BuildInfo()
            bulidInfo.title = title
            bulidInfo.message = msg
            bulidInfo.leftText = leftText
            bulidInfo.leftBtnListener = leftBtnListener
            bulidInfo.rightText = rightText
            bulidInfo.rightBtnListener = rightBtnListener
            dialog.applyBuildInfo(bulidInfo)
            //点击屏幕不消失
            dialog.setCanceledOnTouchOutside(false)
            //点击返回键不消失
            dialog.setCancelable(false)
            // Window setup runs after the content and flags are applied. The width is the smaller
            // of the screen width and 300dp, and the gravity is set to center.
            windowDeploy(dialog, Gravity.CENTER, R.style.BwtCenterAlphaAnimation)
            return dialog
        }
    }

    private class BuildInfo {
        var title: CharSequence? = null
        var message: CharSequence? = null
        var leftText: CharSequence? = null
        var rightText: CharSequence? = null
        var leftBtnListener: DialogClickListener? = null
        var rightBtnListener: DialogClickListener? = null
    }

    /**
     * The listener receives the CommTipsDialog whose button was pressed, which is still showing at
     * that point.
     */
    interface DialogClickListener {
        fun onClick(dialog: Dialog?)
    }

    companion object {
        var TAG = "CommTipsDialog"
        /**
         * This repeats BasePermissionDialog's window sizing. For example, if 300dp converts to
         * 900px, a 720px-wide screen gets a 720px-wide window.
         */
        private fun windowDeploy(dialog: Dialog, gravity: Int, anima: Int) {
            val window = dialog.window

            // 设置窗口弹出动画
            window?.let {
                it.setWindowAnimations(anima)

                // 添加背景
                it.setBackgroundDrawableResource(R.drawable.module_privacy_bg_white)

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
    }
}
