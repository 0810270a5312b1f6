/*
 * Inflates the Wuxi bike card and wires its go button to log a fixed trace event and open the Wuxi
 * bike route. Unlike the Suzhou card, attrs has no default value, so callers must pass an
 * AttributeSet, which may be null.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.router.Router

class WuxiBikeLayout constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_wuxi_bike_layout, this)
        initView()
    }

    private fun initView() {
        // The button is looked up as a Button. The safe call skips wiring when the layout has no
        // btn_go.
        findViewById<Button>(R.id.btn_go)?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                BwtTraceManager.addEvent("Travel_Bus")
                Router.getInstance().buildWithName(Constants.URL_RIDE_BIKE_WUXI).navigation(context)
            }
        })
    }

}
