/*
 * Non-cancelable status dialog with two rows for trip supplements. show hides both rows, and
 * changeTrip1Status and changeTrip2Status each reveal one row with a success or failure icon and a
 * text whose station direction is picked by isIn. These calls must come after show, because show
 * hides the rows again.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.uikit.dialog.BaseDialog

class TripApplyDialog(context: Context) : BaseDialog(context) {

    init {
        setContentView(R.layout.ride_dialog_trip_apply_layout)
        setCancelable(false)
    }

    override fun show() {
        super.show()
        /**
         * 初始状态重置
         */
        findViewById<LinearLayout>(R.id.ll_trip1_container).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_trip2_container).visibility = View.INVISIBLE

    }

    /**
     * Row one shows success or failure only through its icon; its text is the same either way
     * apart from the isIn direction.
     */
    fun changeTrip1Status(success: Boolean, isIn: Boolean) {
        findViewById<LinearLayout>(R.id.ll_trip1_container).visibility = View.VISIBLE
        if (success) {
            findViewById<ImageView>(R.id.iv_trip1).setImageResource(R.drawable.ride_trip_apply_success_icon)
        } else {
            findViewById<ImageView>(R.id.iv_trip1).setImageResource(R.drawable.ride_trip_apply_fail_icon)
        }
        findViewById<TextView>(R.id.tv_trip1).text = "上海侧系统已自动补充花桥站${if (isIn) "进" else "出"}站"
    }

    /**
     * Unlike row one, the text here also carries a success or failure suffix.
     */
    fun changeTrip2Status(success: Boolean, isIn: Boolean) {
        findViewById<LinearLayout>(R.id.ll_trip2_container).visibility = View.VISIBLE
        if (success) {
            findViewById<TextView>(R.id.tv_trip2).text = "苏州侧系统已自动补充花桥站${if (isIn) "进" else "出"}站" +
                    "成功"
            findViewById<ImageView>(R.id.iv_trip2).setImageResource(R.drawable.ride_trip_apply_success_icon)
        } else {
            findViewById<TextView>(R.id.tv_trip2).text = "苏州侧系统已自动补充花桥站${if (isIn) "进" else "出"}站" +
                    "失败"
            findViewById<ImageView>(R.id.iv_trip2).setImageResource(R.drawable.ride_trip_apply_fail_icon)
        }
    }
}
