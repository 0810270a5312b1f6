/*
 * A top bar whose right title and arrow icon appear only when city change is enabled. Clicks reach
 * the caller's listener only while enabled, and each one rotates the arrow to 90 degrees. A
 * main-thread EventBus subscription turns the arrow back to 0 when the city list dialog reports it
 * was dismissed. The view registers at construction, registers again on attach if needed, and
 * unregisters on detach.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.sharedata.event.CommBizEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RideCodeTopGreyViewLayout(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * False until enableChangeCity runs, so clicks are ignored by default.
     */
    var isEnable = false

    init {
        inflate(context, R.layout.ride_code_top_grey_view_layout, this)
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_middle_title).rotation = 0F
    }

    fun enableChangeCity(isEnable: Boolean) {
        findViewById<TextView>(R.id.tv_right_title).visibility =
            if (isEnable) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_middle_title).visibility =
            if (isEnable) View.VISIBLE else View.GONE
        this.isEnable = isEnable
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // Wraps the caller's listener. When enabled, the arrow still rotates even if the given
        // listener is null.
        super.setOnClickListener { view ->
            if (isEnable) {
                findViewById<ImageView>(R.id.iv_middle_title).rotation = 90F
                onClickListener?.onClick(view)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The init block has already registered, so this check only re-registers a view that was
        // detached before.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    // Reset the arrow when the city list dialog closes
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: CommBizEvent) {

        // Putting the constant first keeps the comparison safe when event.key is null.
        if ("CityListDialog_DISMISS" == event.key) {
            findViewById<ImageView>(R.id.iv_middle_title).rotation = 0F
        }
    }

    companion object {
        private const val TAG = "RideCodeTopGrayViewLayout"
    }
}
