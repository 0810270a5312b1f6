/*
 * A single-line marquee text view whose repeat count comes from marqueeNum and which always
 * reports focus so that scrolling runs.
 */
package com.torderix.msx.uiwidget.components.notice

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯效果的文字控件
 */
class MarqueeTextView : AppCompatTextView {


    /**
     * Starts at -1, and setAttr reads it during construction, so the view loops without end unless
     * setMarqueeNum supplies another count.
     */
    private var marqueeNum : Int = -1

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr){
        setAttr()
    }

    fun setMarqueeNum(marqueeNum: Int) {
        this.marqueeNum = marqueeNum
        marqueeRepeatLimit = marqueeNum
    }

    private fun setAttr() {
        //跑马灯效果
        ellipsize = TextUtils.TruncateAt.MARQUEE
        //滚动次数，-1 为一直循环
        marqueeRepeatLimit = marqueeNum
        // Marquee scrolling needs the text kept to a single line.
        setSingleLine(true)
    }


    /**
     * 始终视为获得焦点，使跑马灯效果可以滚动
     */
    override fun isFocused(): Boolean {
        return true
    }

}
