package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils

/**
 * Page dots under the home ride code: one dot per page (the code page and the menu page), the
 * selected one drawn solid.
 */
class IndicatorView : View {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRadius = ConvertUtils.dp2px(3f).toFloat()
    private val mGap = ConvertUtils.dp2px(6f).toFloat()
    private var mSelectedPosition = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setCurrentSelectedPosition(position: Int) {
        mSelectedPosition = position
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (PAGE_COUNT * 2 * mRadius + (PAGE_COUNT - 1) * mGap).toInt() + paddingLeft + paddingRight
        val height = (2 * mRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = PAGE_COUNT * 2 * mRadius + (PAGE_COUNT - 1) * mGap
        var cx = (width - total) / 2 + mRadius
        val cy = height / 2f
        for (i in 0 until PAGE_COUNT) {
            mPaint.color = if (i == mSelectedPosition) Color.parseColor("#FF2F6FDB") else Color.parseColor("#FFCCCCCC")
            canvas.drawCircle(cx, cy, mRadius, mPaint)
            cx += 2 * mRadius + mGap
        }
    }

    companion object {
        /** The home ride code pages: the code and the menu. */
        private const val PAGE_COUNT = 2
    }
}
