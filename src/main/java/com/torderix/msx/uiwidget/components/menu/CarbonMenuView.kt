/*
 * Menu row that inflates its own layout and switches between two panels: one holds a carbon-points
 * amount and one stands for the not-open state. The choice depends on login state and on the open
 * flag the caller set last. The stored event code feeds two traces: an exposure trace fired
 * through the inner ExposureLinearLayout, and a click trace wrapped around any click listener.
 */
package com.torderix.msx.uiwidget.components.menu

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.sharedata.UserManager
import com.torderix.msx.uiwidget.R
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout

class CarbonMenuView : LinearLayout {
    /**
     * Remembered so that setBaseData can re-apply whichever state was set last.
     */
    private var isOpenCarbon = false
    private var eventCode: String?=null

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_mine_carbon, this)
        initView()
    }

    private fun initView() {
        // When logged in, the not-open panel shows at start; when logged out, the layout's
        // defaults stand until setStatus runs.
        if (isLogin()) {
            findViewById<LinearLayout>(R.id.carbon_open_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.carbon_no_open_ll).visibility = View.VISIBLE
        }
        findViewById<ExposureLinearLayout>(R.id.root_view).setExposureCallback {
            if (!TextUtils.isEmpty(eventCode)) {
                BwtTraceManager.addEvent(BwtTraceEvent("c_show_$eventCode"))
            }
        }
    }

    private fun isLogin(): Boolean {
        return UserManager.getInstance(context).isLogin
    }

    fun setNoOpenCarbon() {
        isOpenCarbon = false
        setStatus(false)
    }

    fun setOpenCarBon(carbon: String) {
        isOpenCarbon = true
        setStatus(true)
        findViewById<TextView>(R.id.carbon_account).text = "碳积分  $carbon"
    }

    fun setBaseData(title: String, imgUrl: String) {
        Glide.with(context).load(imgUrl).into(findViewById<ImageView>(R.id.carbon_icon))
        findViewById<TextView>(R.id.catbon_title).text = title
        setStatus(isOpenCarbon)
    }

    fun setStatus(isShowOpen: Boolean) {
        // The open panel appears only when the user is logged in and isShowOpen is true; a
        // logged-out user passed true still sees the not-open panel.
        if (!isLogin() || !isShowOpen) {
            findViewById<LinearLayout>(R.id.carbon_open_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.carbon_no_open_ll).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.carbon_open_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.carbon_no_open_ll).visibility = View.GONE
        }
    }

    fun setEvent(event: String) {
        eventCode = event
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // A null listener clears the click handler; otherwise the trace event, added only for a
        // non-empty eventCode, goes in before the caller's listener runs.
        super.setOnClickListener(if (l == null) null else OnClickListener { v ->
            if (!TextUtils.isEmpty(eventCode)) {
                BwtTraceManager.addEvent(BwtTraceEvent("c_click_$eventCode"))
            }
            l.onClick(v)
        })

    }


}
