package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.torderix.metro.basebiz.business.RideCodeViewHelper
import org.greenrobot.eventbus.EventBus

class ZeroRideCodeContainViewImpl : RideCodeViewHelper.IRideCodeView {

    private var zeroRideCodeContainViewLayout: ZeroRideCodeContainViewLayout? = null


    /**
     * Creates the layout once for each home (its context) and returns the same instance to that home's later
     * calls: a home built again (a new main tab screen) gets its own, whose pages belong to its fragment.
     */
    override fun createView(context: Context): View {
        if (zeroRideCodeContainViewLayout?.context != context) {
            // The replaced layout belongs to the old home; it leaves the event bus with it.
            zeroRideCodeContainViewLayout?.let { EventBus.getDefault().unregister(it) }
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
