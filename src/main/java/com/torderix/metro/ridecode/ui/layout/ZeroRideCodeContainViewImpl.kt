package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.torderix.metro.basebiz.business.RideCodeViewHelper

class ZeroRideCodeContainViewImpl : RideCodeViewHelper.IRideCodeView {

    private var zeroRideCodeContainViewLayout: ZeroRideCodeContainViewLayout? = null


    /**
     * Creates the layout once and returns the same instance afterwards. The context from any later
     * call is ignored.
     */
    override fun createView(context: Context): View {
        if (zeroRideCodeContainViewLayout == null) {
            zeroRideCodeContainViewLayout = ZeroRideCodeContainViewLayout(context)
        }
        return zeroRideCodeContainViewLayout!!
    }

    /**
     * Does nothing if createView has not been called yet.
     */
    override fun initViewPagerAndTabLayout(fragment: Fragment) {
        zeroRideCodeContainViewLayout?.initViewPagerAndTabLayout(fragment)
    }

}
