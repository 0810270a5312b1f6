/*
 * A scroll container whose content is the gradient background layout; every constructor inflates
 * and attaches that layout, whether the view is built in code or from XML.
 */
package com.torderix.metro.homebusiness_v3.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ScrollView
import com.torderix.metro.homebusiness_common.databinding.BusinessBgGradientLayoutBinding

class GradientView : ScrollView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        BusinessBgGradientLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
