/*
 * Shows a bike-ride entry: tapping btn_go records tracking events and then calls
 * mScanCodeListener, and the root view records an event when it is exposed. The constructor
 * inflates the layout and installs listeners with fixed event names. When setData gets a non-null
 * item, it installs replacement listeners whose event names come from the item's itemCode, with a
 * fixed unlock event as the click fallback.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback

class SuzhouBikeLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Set by the host and called on each btn_go click after the events are recorded; while it is
     * null, clicks only record events.
     */
    var mScanCodeListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_suzhou_bike_layout, this)
        initView()
    }

    private fun initView() {
        val btnGo: FrameLayout? = findViewById(R.id.btn_go)
        val view: ExposureLinearLayout = findViewById(R.id.rootview)
        btnGo?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                BwtTraceManager.addEvent("c_click_ride_code_unlock")
                BwtTraceManager.addEvent("c_click_ride_code_bike")
                mScanCodeListener?.invoke()
            }
        })
        view.setExposureCallback(object : IExposureCallback {
            override fun show() {
                BwtTraceManager.addEvent("c_show_ride_code_bike")
            }
        })
    }

    fun setData(data: ModuleItemV3?) {
        // Null data keeps the listeners that the constructor installed.
        data ?: return
        val btnGo: FrameLayout? = findViewById(R.id.btn_go)
        val view: ExposureLinearLayout = findViewById(R.id.rootview)

        // A view holds a single click listener, so this replaces the one set in initView, and the
        // recorded event now depends on data instead of the two fixed names.
        btnGo?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                if (!data.itemCode.isNullOrEmpty()) {
                    BwtTraceManager.addEvent(data.itemCode.prefixClick())
                } else {
                    BwtTraceManager.addEvent("c_click_ride_code_unlock")
                }
                mScanCodeListener?.invoke()
            }
        })

        // With an empty itemCode this callback records nothing on exposure, whereas the
        // constructor's callback always records a fixed event.
        view.setExposureCallback(object : IExposureCallback {
            override fun show() {
                if (!data.itemCode.isNullOrEmpty()) {
                    BwtTraceManager.addEvent(data.itemCode.prefixExpose())
                }
            }
        })
    }
}
