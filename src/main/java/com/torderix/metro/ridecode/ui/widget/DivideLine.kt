/*
 * Draws a horizontal divider across the view's vertical middle, with a filled circle of radius
 * mRadius centred on each side edge, so only the inner half of each circle falls inside the view.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.ui.R

class DivideLine: View{

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mRadius = ConvertUtils.dp2px(5f).toFloat()
    private var mWidth = 0f
    private var mHeight = 0f
    private var mCenterY = 0f
    private var mStrokeWidth = ConvertUtils.dp2px(1f).toFloat()
    private val mPath = Path()


    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.strokeWidth = mStrokeWidth
    }

    /**
     * The spec sizes are stored whatever the measure mode is, and the centre line is set to half
     * the height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        mWidth = width.toFloat()
        mHeight = height.toFloat()
        mCenterY = mHeight / 2

        setMeasuredDimension(width, height)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A log line is written on every draw.
        LogHelper.e("onDraw width = $mWidth, height = $mHeight")

        mPath.reset()
        // The line runs from mRadius to width minus mRadius, so it meets the edge of each circle.
        // For example, a width of 300 and a radius of 10 give a line from 10 to 290.
        mPath.moveTo(mRadius, mCenterY)
        mPath.lineTo(mWidth - mRadius, mCenterY)

        // The style is reset on every draw because the circles below switch it to FILL. Both the
        // line and the circles use ride_divider.
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.color = ContextCompat.getColor(context, R.color.ride_divider)
        canvas?.drawPath(mPath, mPaint)

        mPaint.style = Paint.Style.FILL
        // The circles are centred on x=0 and x=mWidth, so the view's bounds cut them to
        // half-circles.
        canvas?.drawCircle(0f, mCenterY, mRadius, mPaint)
        canvas?.drawCircle(mWidth, mCenterY, mRadius, mPaint)

    }
}
