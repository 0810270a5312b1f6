/*
 * Holds one lazily created shared helper whose iRideCodeView slot lets other code plug in the
 * builder of the ride-code view and of a fragment's paging tabs.
 */
package com.torderix.metro.basebiz.business

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmStatic

class RideCodeViewHelper private constructor() {
    companion object {
        @JvmStatic
        val instance: RideCodeViewHelper
            get() = Holder.instance
    }

    /**
     * Null until some caller assigns it, so every reader has to handle null.
     */
    var iRideCodeView : IRideCodeView ?= null

    private object Holder {
        val instance = RideCodeViewHelper()
    }

    public interface IRideCodeView{
        fun createView(context: Context):View?
        fun initViewPagerAndTabLayout(fragment:Fragment)
    }
}
