/*
 * A card row that inflates its own layout and lets callers fill in the title and description text.
 * Passing null shows empty text.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torderix.metro.ridecode.ui.R

class RideCardItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as the root attaches the children straight to this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.ride_layout_ride_card_item, this)
    }

    fun setTitle(title: String?) {
        findViewById<TextView?>(R.id.tv_title)?.text = title
    }

    fun setDesc(desc: String?) {
        findViewById<TextView?>(R.id.tv_desc)?.text = desc
    }

}
