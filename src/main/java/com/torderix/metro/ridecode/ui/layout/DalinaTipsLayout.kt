/*
 * Shows a one-line tip for logged-in users in Dalian whose text depends on whether the metro and
 * bus ride codes are open, and opens the payment management page on tap. The city and login check
 * runs once at construction. After that, updateView runs at construction and every time the
 * exposure callback fires, so the text, visibility and enabled state follow the current status.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router

/**
 * 刷码乘车页面提示布局，用于大连。
 */
class DalinaTipsLayout : ExposureConstraintLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ride_tips_layout, this)
        initView()
    }

    private fun initView() {
        // Failing here sets no callback or click listener, so the view stays gone for its
        // lifetime.
        if (!CityHelper.isDalian() || !UserHelper.isLogin()) {
            visibility = View.GONE
            return
        }
        setExposureCallback(object : IExposureCallback {
            override fun show() {
                updateView()
            }
        })
        updateView()
        // Selection is what lets a TextView run marquee scrolling.
        findViewById<TextView>(R.id.content_tv).isSelected = true
        setOnClickListener {
            goPayWayManagePage()
        }
    }


    private fun updateView() {
        if (!UserHelper.isLogin()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // For example, metro open and bus closed gives the bind-bus-channel message. Each text
        // ending in > invites a tap.
        val content: CharSequence = if (UserHelper.isRideCodeOpenForRealData() && UserHelper.isBusRideCodeOpenForRealData()) {
            "请在地铁、公交扫码乘车"
        } else if (!UserHelper.isRideCodeOpenForRealData() && !UserHelper.isBusRideCodeOpenForRealData()) {
            "支持地铁、公交一码通行" + " >"
        } else if (UserHelper.isRideCodeOpenForRealData() && !UserHelper.isBusRideCodeOpenForRealData()) {
            "公交扫码不可用，请绑定公交场景支付渠道" + " >"
        } else if (!UserHelper.isRideCodeOpenForRealData() && UserHelper.isBusRideCodeOpenForRealData()) {
            "地铁扫码不可用，请绑定地铁支付渠道" + " >"
        } else {
            visibility = View.GONE
            ""
        }
        findViewById<TextView>(R.id.content_tv).text = content

        // The view is disabled only when both codes are open, so a tap then does not navigate.
        isEnabled = !(UserHelper.isRideCodeOpenForRealData() && UserHelper.isBusRideCodeOpenForRealData())
    }


    private fun goPayWayManagePage() {
        Router.getInstance().buildWithUrl("BWTPaymentManagement").navigation(context)
    }

}
