/*
 * A text view whose constructors require a non-null context and which reports itself as selected
 * at all times.
 */
package com.torderix.msx.uiwidget.components.notice

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomTextView : AppCompatTextView {

    /**
     * Each constructor asserts the context with !!, so a null context throws NullPointerException
     * before the superclass constructor runs.
     */
    @JvmOverloads
    constructor(context: Context?) : super(context!!)
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context!!, attrs, defStyleAttr)
    /**
     * 始终视为选中状态，使跑马灯效果可以滚动
     */
    override fun isSelected(): Boolean {
        return true
    }
}
