/*
 * Shows a centered dialog that back presses cannot close, with optional text from mContent, closed
 * by its button or close icon. Window sizing runs at construction, but the text is read in
 * onCreate, so mContent must be set before the first show.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torderix.biz.ridecodesdk.R
import com.torderix.metro.tools.DensityUtil

/**
 * 描述：南昌低碳出行统计描述弹框
 */
class ReduceCarbonDialog(context: Context) : Dialog(context, R.style.BwtAlertDialogStyle) {
    var mContent: String? = null

    init {
        // With 28dp on a 1080px-wide screen at density 3, the margin is 84px and the width becomes
        // 1080 - 84*2 = 912px.
        configWindowAttr(Gravity.CENTER, R.style.BwtCenterAlphaAnimation, DensityUtil.dp2px(context, 28f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ride_dialog_reduce_carbon)
        // Back presses and outside touches are ignored, leaving the two views below as the only
        // ways to close it.
        setCancelable(false)
        initView()
    }

    private fun initView() {
        // When mContent is null, the text the layout defines stays in place.
        if (mContent != null) {
            var tv_content = findViewById<TextView>(R.id.tv_content)
            tv_content.text = mContent!!
        }
        val btnNext = findViewById<Button>(R.id.btn_next)
        btnNext?.setOnClickListener { view ->
            dismiss()
        }
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose?.setOnClickListener { dismiss() }
    }

    private fun configWindowAttr(gravity: Int, animation: Int, marginPx: Int) {
        val win = window
        win?.setWindowAnimations(animation)
        // 去掉dialog默认的padding
        win?.decorView?.setPadding(0, 0, 0, 0)
        // 设置透明背景
        win?.setBackgroundDrawableResource(android.R.color.transparent)

        val lp = win?.getAttributes()
        val dm = context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        // A negative margin leaves the window width unchanged.
        if (marginPx > 0) {
            lp?.width = screenWidth - marginPx * 2
        } else if (marginPx == 0) {
            lp?.width = screenWidth
        }
        lp?.gravity = gravity
        win?.attributes = lp
    }
}
