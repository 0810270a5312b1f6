/*
 * Inflates the Suzhou offline train-ticket card, logs an exposure event whenever its root view is
 * exposed, and sends taps on the go button to the train-ticket route. The constructor installs a
 * default click handler and a default exposure callback. A later setData call with a non-null item
 * replaces both, so the click and exposure events can also carry that item's itemCode. Calling
 * setData with null keeps the defaults.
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
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router

/**
 * 苏州离线火车票
 */
class SuzhouTrainTicketLayout constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_suzhou_train_ticket_layout, this)
        // Runs after inflation so that btn_go already exists. The safe call on findViewById skips
        // the wiring if the inflated layout has no such button.
        initView()
        val contentRootView = findViewById<ExposureLinearLayout>(R.id.rootview)
        contentRootView.setExposureCallback(object : IExposureCallback {

            override fun show() {
                BwtTraceManager.addEvent("ride_code_train_tickets".prefixExpose())
            }
        })
    }

    fun setData(data: ModuleItemV3?) {
        if (data == null) return
        // Replaces the listener set in initView, and captures this data. A later setData call
        // swaps in a listener bound to the newer item.
        findViewById<FrameLayout>(R.id.btn_go)?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                val code = data.itemCode
                // An item with a null or empty itemCode logs the same fixed click event as
                // initView. Any other code logs its own prefixed click event instead.
                if (code.isNullOrEmpty()) {
                    BwtTraceManager.addEvent("c_click_ride_code_ticket_buy")
                } else {
                    BwtTraceManager.addEvent(code.prefixClick())
                }
                // The route opened is the same whichever event was logged.
                Router.getInstance().buildWithName(Constants.URL_SU_TRAIN_TICKET).navigation(context)
            }
        })
        val contentRootView = findViewById<ExposureLinearLayout>(R.id.rootview)
        // Replaces the init callback, so each exposure logs the item-code event (when itemCode is
        // set) as well as the fixed train-ticket event.
        contentRootView.setExposureCallback(object : IExposureCallback {

            override fun show() {
                val code = data.itemCode
                if (!code.isNullOrEmpty()) {
                    BwtTraceManager.addEvent(code.prefixExpose())
                }
                BwtTraceManager.addEvent("ride_code_train_tickets".prefixExpose())
            }
        })
    }

    /**
     * This is the handler used before any setData call, or when setData only ever receives null.
     */
    private fun initView() {
        findViewById<FrameLayout>(R.id.btn_go)?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                BwtTraceManager.addEvent("c_click_ride_code_ticket_buy")
                Router.getInstance().buildWithName(Constants.URL_SU_TRAIN_TICKET).navigation(context)
            }
        })
    }

}
