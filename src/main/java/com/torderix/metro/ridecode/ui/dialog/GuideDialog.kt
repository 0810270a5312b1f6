/*
 * Shows a guide dialog whose picture and main button text match the first unmet step in a fixed
 * order: login, then real-name check, then an opened business or ride code. setStatus picks that
 * state each time the dialog is shown. Both buttons pass BUTTON_POSITIVE or BUTTON_NEGATIVE to the
 * optional listener and then dismiss, so the listener must check the current state itself to act
 * on it. dismiss records hideTimeMillis, and show refuses to reopen the dialog within the next
 * second.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.uikit.dialog.BaseDialog

class GuideDialog(context: Context?, private val mClickListener: DialogInterface.OnClickListener?) : BaseDialog(context) {

    /**
     * Time of the last dismiss in epoch milliseconds; starting at 0 lets the first show through.
     */
    var hideTimeMillis: Long = 0
    override fun getMargin(): Int = 0
    
    init {
        setContentView(R.layout.ride_guide_dialog_layout)
        initView()
    }

    private fun initView() {

        findViewById<TextView>(R.id.ridecode_tv_button)?.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                mClickListener?.onClick(this@GuideDialog, DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }

        })
        findViewById<TextView>(R.id.ridecode_tv_cancel)?.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                mClickListener?.onClick(this@GuideDialog, DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            }
        })

        // Runs on every show, so the content follows the current login and account state rather
        // than the state at construction.
        setOnShowListener {
            setStatus()
        }
    }

    /**
     * Returns true when a prompt state was applied and the dialog stays open. It returns false in
     * two cases: the Hefei branch with no business opened, where content is set and the dialog is
     * kept, and the case where nothing is missing, where the dialog dismisses itself.
     */
    fun setStatus():Boolean {
        if (!UserHelper.isLogin()) {
            findViewById<ImageView>(R.id.ridecode_iv_guide)?.setImageResource(R.mipmap.ride_dialog_guide_unlogin)
            findViewById<TextView>(R.id.ridecode_tv_button)?.setText(R.string.ride_dialog_login)
            return true
        }

        if (!UserHelper.isRealName()) {
            findViewById<ImageView>(R.id.ridecode_iv_guide)?.setImageResource(R.mipmap.ride_dialog_guide_login)
            findViewById<TextView>(R.id.ridecode_tv_button)?.setText(R.string.ride_dialog_realname)
            return true
        }

        val isHeFei = CityHelper.isHefei()
        if (isHeFei && !UserHelper.isOpenBusiness()) {
            findViewById<ImageView>(R.id.ridecode_iv_guide)?.setImageResource(R.mipmap.ride_dialog_guide_realname)
            findViewById<TextView>(R.id.ridecode_tv_button)?.setText(R.string.ride_code_not_open_pay_way)
        } else {
            if (!UserHelper.isRideCodeOpen() && !UserHelper.isBusRideCodeOpen() && !isHeFei) {
                findViewById<ImageView>(R.id.ridecode_iv_guide)?.setImageResource(R.mipmap.ride_dialog_guide_realname)
                findViewById<TextView>(R.id.ridecode_tv_button)?.setText(R.string.ride_code_not_open)
                return true
            }

            // Dismissing from inside the show listener also records hideTimeMillis, so any show in
            // the next second is ignored.
            this.dismiss()
        }
        return false
    }

    override fun show() {
        // Example: after a dismiss at 5000, a show at 5600 gives 600 and is skipped, while a show
        // at 6100 gives 1100 and opens.
        if (System.currentTimeMillis() - hideTimeMillis > 1000) {
            super.show()
        }
    }

    override fun dismiss() {
        super.dismiss()
        hideTimeMillis = System.currentTimeMillis()
    }
}
