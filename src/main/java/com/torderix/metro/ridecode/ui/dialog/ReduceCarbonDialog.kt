/*
 * Centered dialog that shows optional text, with two controls that both just dismiss it. init
 * sizes the window before any content exists. onCreate runs on the first show, inflates the layout
 * and copies mContent into it, so mContent must be set before the first show.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.tools.DensityUtil

open class ReduceCarbonDialog(context: Context) : Dialog(context, R.style.BwtAlertDialogStyle) {

    /**
     * Read only in onCreate; null keeps the layout's own text.
     */
    var mContent: String? = null

    init {
        configWindowAttr(Gravity.CENTER, R.style.BwtCenterAlphaAnimation, DensityUtil.dp2px(context, 28f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ride_dialog_reduce_carbon)
        // Back press and outside taps do not close the dialog; only btn_next and iv_close do.
        setCancelable(false)
        initView()
    }

    private fun initView() {
        mContent?.let {
            findViewById<TextView>(R.id.tv_content).text = it
        }
        findViewById<Button>(R.id.btn_next)?.setOnClickListener(object : SafeOnClickListener(800L) {

            override fun onSafeClick(v: View) {
                dismiss()
            }
        })
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : SafeOnClickListener(800L) {

            override fun onSafeClick(v: View) {
                dismiss()
            }
        })

    }

    /**
     * Width is the screen width minus margin on each side: if dp2px returns 84 on a 1080 px
     * screen, the width is 1080 − 168 = 912. A margin of 0 makes the dialog full width, and a
     * negative margin leaves the width unchanged.
     */
    private fun configWindowAttr(gravity: Int, animation: Int, margin: Int) {
        val window = this.window
        window?.setWindowAnimations(animation)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val attributes = window?.attributes
        val displayMetrics = this.context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        if (margin > 0) {
            attributes?.width = screenWidth - margin * 2
        } else if (margin == 0) {
            attributes?.width = screenWidth
        }
        attributes?.gravity = gravity
        window?.attributes = attributes
    }
}
