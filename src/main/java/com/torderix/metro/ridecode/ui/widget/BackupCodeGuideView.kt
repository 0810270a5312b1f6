/*
 * Draws an overlay on the activity's decor view that dims everything except rounded holes over
 * registered target views, and places an assist-line image, a description image and a dismiss
 * button next to the first target. Callers add targets and then call show, which posts an addView
 * onto the decor view. onLayout turns each target's window position into this view's coordinates.
 * Each onDraw repaints the mask into an offscreen bitmap, clears the holes with a CLEAR-mode paint
 * and copies the result to the screen. A release inside the button removes the view on a later
 * post and then calls dismissListener.
 */
package com.torderix.metro.ridecode.ui.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.torderix.metro.extensions.IntExtensions
import com.torderix.metro.ridecode.ui.R

/**
 * 设置备用乘车码新手引导遮罩层
 */
class BackupCodeGuideView constructor(val activity: Activity, attrs: AttributeSet? = null) : View(activity, attrs) {

    /**
     * Corner radii and button size are passed through getDp before use; the default mask colour is
     * semi-transparent black.
     */
    companion object {
        private const val DEFAULT_BACKGROUND_COLOR = 0x88000000.toInt()
        private const val RECTANGLE_RADIUS = 16
        private const val TINY_RECTANGLE_RADIUS = 4

        private const val DISMISS_WIDTH = 100
        private const val DISMISS_HEIGHT = 32
    }

    /**
     * show and hide both add this view to and remove it from this container; init casts the decor
     * view to ViewGroup.
     */
    private var mDecorView: ViewGroup? = null
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mAssistLineBitmap: Bitmap? = null
    private var mDescriptionBitmap: Bitmap? = null
    private val targets: MutableList<Target> = mutableListOf()
    /**
     * These are reusable buffers for getLocationInWindow, so onLayout allocates nothing for each
     * target.
     */
    private val curLoc = IntArray(2)
    private val loc = IntArray(2)
    private var backgroundColor: Int = DEFAULT_BACKGROUND_COLOR
    // 镂空Bitmap
    private var mEraserBitmap: Bitmap? = null
    // 镂空Canvas
    private var mEraserCanvas: Canvas? = null
    // 镂空Paint
    private var mEraserPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 关闭按钮区域
    private var dismissRect: RectF = RectF()
    // 指定消失的监听
    var dismissListener: (() -> Unit)? = null

    /**
     * The CLEAR xfermode makes every pixel drawn with mEraserPaint fully transparent, which is how
     * the holes are cut into the mask. Both images are decoded once, here.
     */
    init {
        mEraserPaint.color = 0x00000000
        mEraserPaint.isAntiAlias = true
        mEraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.textSize = IntExtensions.getSp(14)
        mPaint.isAntiAlias = true
        mDecorView = activity.window.decorView as ViewGroup
        mAssistLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_guide_assist_line)
        mDescriptionBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_backup_code_description)
    }

    /**
     * The bitmap and canvas are created only at the first size the view receives; later size
     * changes reuse them.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (mEraserBitmap == null) {
            mEraserBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }
        if (mEraserCanvas == null) {
            mEraserCanvas = Canvas(mEraserBitmap!!)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Example: this view is at window (0,24) and a 100×50 target is at (40,200) with padding
        // 8, giving left 32, top 168, right 148 and bottom 234.
        getLocationInWindow(curLoc)
        for (target in targets) {
            target.targetView.getLocationInWindow(loc)
            target.targetRect.left = (loc[0] - curLoc[0]).toFloat()
            target.targetRect.top = (loc[1] - curLoc[1]).toFloat()
            target.targetRect.right = target.targetRect.left + target.targetView.width
            target.targetRect.bottom = target.targetRect.top + target.targetView.height
            target.targetRect.left -= target.padding.toFloat()
            target.targetRect.top -= target.padding.toFloat()
            target.targetRect.right += target.padding.toFloat()
            target.targetRect.bottom += target.padding.toFloat()
        }
    }

    /**
     * Nothing is drawn until onSizeChanged has created the mask bitmap.
     */
    override fun onDraw(canvas: Canvas) {

        if (mEraserBitmap == null || mEraserCanvas == null)
            return
        // 绘制蒙板
        mEraserBitmap!!.eraseColor(0x00000000)
        mEraserCanvas!!.drawColor(backgroundColor)
        drawTarget()
        // Holes are cleared in the offscreen bitmap, so CLEAR removes only mask pixels; the
        // finished mask is then drawn in one step.
        canvas.drawBitmap(mEraserBitmap!!, 0f, 0f, null)
        drawAssists(canvas)

    }

    /**
     * 绘制镂空
     */
    private fun drawTarget() {
        for (target in targets) {
            mEraserCanvas?.drawRoundRect(
                target.targetRect,
                IntExtensions.getDp(TINY_RECTANGLE_RADIUS).toFloat(),
                IntExtensions.getDp(TINY_RECTANGLE_RADIUS).toFloat(),
                mEraserPaint
            )
        }
    }

    /**
     * 绘制辅助信息
     */
    private fun drawAssists(canvas: Canvas) {
        // With no targets, no images or button are drawn, and dismissRect keeps its earlier
        // bounds.
        if (targets.isEmpty()) {
            return
        }
        val firstTarget = targets[0]
        val targetRight = firstTarget.targetRect.right;
        val targetBottom = firstTarget.targetRect.bottom

        // The assist line starts 10 right of and 25 above the first target's bottom-right corner,
        // and the description starts 30 right and 30 below it. Each offset goes through getDp.
        val assistLineLeft = targetRight + IntExtensions.getDp(10)
        val assistLineTop = targetBottom - IntExtensions.getDp(25)

        val descriptionLeft = targetRight + IntExtensions.getDp(30)
        val descriptionTop = targetBottom + IntExtensions.getDp(30)

        // The button sits 45 across and 53 down from the description's top-left. It is recomputed
        // on every draw, and onTouchEvent reads the rect as it was at the last draw.
        dismissRect.left = (descriptionLeft + IntExtensions.getDp(45)).toFloat()
        dismissRect.top = (descriptionTop + IntExtensions.getDp(53)).toFloat()
        dismissRect.right = dismissRect.left + IntExtensions.getDp(DISMISS_WIDTH).toFloat()
        dismissRect.bottom = dismissRect.top + IntExtensions.getDp(DISMISS_HEIGHT).toFloat()

        mAssistLineBitmap?.also { canvas.drawBitmap(it, assistLineLeft.toFloat(), assistLineTop.toFloat(), mPaint) }
        mDescriptionBitmap?.also { canvas.drawBitmap(it, descriptionLeft.toFloat(), descriptionTop.toFloat(), mPaint) }

        drawButton(canvas)
    }

    /**
     * 绘制关闭按钮
     */
    private fun drawButton(canvas: Canvas) {
        // mPaint is shared with the image draws, so its colour and alignment are set here on each
        // call.
        mPaint.color = ContextCompat.getColor(activity, R.color.button_primary)
        canvas.drawRoundRect(dismissRect, IntExtensions.getDp(RECTANGLE_RADIUS).toFloat(), IntExtensions.getDp(RECTANGLE_RADIUS).toFloat(), mPaint)
        mPaint.color = ContextCompat.getColor(activity, R.color.white)
        mPaint.textAlign = Paint.Align.CENTER
        // The label is centred horizontally, with its baseline getDp(5) below the button's centre.
        canvas.drawText(activity.getString(R.string.ride_i_know), dismissRect.centerX(), dismissRect.centerY() + IntExtensions.getDp(5), mPaint)
    }

    /**
     * Null is ignored. Targets need to be added before layout fills their rects, and only the
     * first one gets the assists.
     */
    fun addTarget(target: Target?) {
        if (target == null) return
        targets.add(target)
    }

    /**
     * onLayout overwrites targetRect in this view's coordinates, and padding widens it on all four
     * sides.
     */
    data class Target(
        var targetView: View,
        var targetRect: RectF = RectF(),
        var padding: Int = 0
    )

    /**
     * 判断是否点击了按钮
     */
    private fun isDismissClick(event: MotionEvent): Boolean {
        /**
         * The bounds check is inclusive on every edge.
         */
        return dismissRect.left <= event.x && dismissRect.right >= event.x
                && dismissRect.top <= event.y && dismissRect.bottom >= event.y
    }

    /**
     * 如果点击了按钮，则隐藏
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a release inside the button dismisses the overlay; a press alone does nothing.
        if (event.action == MotionEvent.ACTION_UP) {
            if (isDismissClick(event)) {
                hide()
            }
        }
        // Every event is consumed, so touches never reach the views underneath, including through
        // the holes.
        return true
    }

    /**
     * The colour is stored as the mask colour that onDraw uses, rather than as the View
     * background.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    /**
     * The add is posted, so the view joins the decor view after the current message finishes.
     */
    fun show() {
        mDecorView?.post { mDecorView?.addView(this) }
    }

    /**
     * The removal and the listener call share one post, so the listener runs after the view has
     * left the decor view.
     */
    private fun hide() {
        mDecorView?.apply {
            post {
                mDecorView?.removeView(this@BackupCodeGuideView)
                dismissListener?.also {
                    it.invoke()
                }

            }
        }
    }

}
