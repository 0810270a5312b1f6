/*
 * Shows the prompt that leads to the get-off reminder setup. Tapping the pick-up, drop-off or
 * go-setting text runs checkLogin and then the host's clickListener, and setData writes the nearby
 * station name into the pick-up text.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.response.NearbyStationData
import com.torderix.metro.ridecode.ui.helper.checkLogin

class GetOffReminderSettingLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    var clickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_get_off_reminder_setting, this)
        initView(context)
    }

    /**
     * All three views share one handler; any of them missing from the layout is skipped through
     * the safe call.
     */
    private fun initView(context: Context) {
        findViewById<TextView>(R.id.tv_pick_up_point)?.run {
            onClickListener()
        }

        findViewById<TextView>(R.id.tv_drop_off_point)?.run {
            onClickListener()
        }

        findViewById<TextView>(R.id.tv_go_setting)?.run {
            onClickListener()
        }
    }

    /**
     * Only the station name is used; a null name leaves the pick-up text as inflated.
     */
    fun setData(it: NearbyStationData){
        it.station_name?.let {
            findViewById<TextView>(R.id.tv_pick_up_point)?.renderName(it)
        }
    }

    /**
     * Builds the line 你在 <name> 上车 with every part bold, the name in ride_blue and the surrounding
     * words in colorTextPrimary.
     */
    private fun TextView.renderName(name: String){
        val spanUtils = SpanUtils()
        spanUtils.append("你在 ").setForegroundColor(ContextCompat.getColor(context,R.color.colorTextPrimary)).setBold()
        spanUtils.append(name).setForegroundColor(ContextCompat.getColor(context,R.color.ride_blue)).setBold()
        spanUtils.append(" 上车").setForegroundColor(ContextCompat.getColor(context,R.color.colorTextPrimary)).setBold()
        text = spanUtils.create()
    }

    /**
     * clickListener is read at click time, so a listener set after construction still applies; if
     * it is null, the click does nothing.
     */
    private fun View.onClickListener() {
        setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                checkLogin {
                    clickListener?.invoke()
                }
            }
        })
    }
}
