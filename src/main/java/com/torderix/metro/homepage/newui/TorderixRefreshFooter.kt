/*
 * A SmartRefreshLayout footer made of one centred line of grey 12 sp text, at least 50 dp tall.
 * The page sets the text, and the footer ignores drag progress, colours and state changes. The
 * Translate spinner style makes it move in with the content. onFinish returns 0, so no delay is
 * added after loading ends, and setNoMoreData returns false, which tells the layout the footer
 * does not take the no-more state itself.
 */
package com.torderix.metro.homepage.newui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * Load-more footer of the home lists: one line of text, e.g. the "no more" hint the page sets.
 */
class TorderixRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RefreshFooter {

    private val mText: TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(0xFF999999.toInt())
        gravity = Gravity.CENTER
    }

    init {
        gravity = Gravity.CENTER
        // The 50 dp minimum keeps the footer's height even when the text is empty or null: on a
        // density 2.0 screen, that is 100 px.
        minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
        addView(mText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setFootViewText(text: String?) {
        // A null text clears the line.
        mText.text = text
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun isSupportHorizontalDrag(): Boolean = false

    /**
     * The flag is ignored; the page shows a no-more hint through setFootViewText instead.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}
}
