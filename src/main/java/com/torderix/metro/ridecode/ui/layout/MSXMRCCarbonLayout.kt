/*
 * Inflates a carbon-reduction layout into this exposure-tracking linear layout and logs one trace
 * event each time the view is reported as exposed. It satisfies IMRCCarbonLayout by returning
 * itself as the view, and lets callers replace the title text. The leaf animation start and pause
 * calls have empty bodies here.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback

class MSXMRCCarbonLayout(context: Context, attrs: AttributeSet? = null) :
    ExposureLinearLayout(context, attrs), IMRCCarbonLayout {

    init {
        // Passing this as the root attaches the inflated children directly, which is what lets
        // setTitle find tv_reduce_carbon.
        LayoutInflater.from(context).inflate(R.layout.ride_layout_carbon_reduction_wuxi, this)
        initView(context)
    }

    override val view: View get() {
        return this
    }

    private fun initView(context: Context) {

        setExposureCallback(object : IExposureCallback {
            override fun show() {
                BwtTraceManager.addEvent(BwtTraceEvent("mine_carbon".prefixExpose()))
            }
        })
    }

    /**
     * 设置标题
     */
    override fun setTitle(title: String?) {
        // A null or empty title leaves the layout's existing text in place.
        if (title.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.tv_reduce_carbon).text = title
    }

    override fun startLeafAnimation() {

    }

    override fun pauseLeafAnimation() {

    }
}
