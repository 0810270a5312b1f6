/*
 * Draws a progress ring: a light grey full oval with a blue arc over it whose sweep grows with
 * progress.
 */
package com.torderix.metro.cashier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支付结果等待的圆形进度：an arc for progress 0..max (default 100) over a grey ring.
 */
public class CircularProgressBar extends View {
    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, e.g. 12px on a density-3 screen.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrack.setStyle(Paint.Style.STROKE);
        mTrack.setStrokeWidth(stroke);
        mTrack.setColor(Color.LTGRAY);
        mArc.setStyle(Paint.Style.STROKE);
        mArc.setStrokeWidth(stroke);
        mArc.setColor(0xFF1A73E8);
    }

    public void setProgress(int progress) {
        // Clamps into 0..mMax and redraws: 150 becomes 100, -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the stroke inside the view's bounds; a
        // non-square view draws an ellipse.
        float half = mTrack.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mOval, mTrack);
        // Starts at -90 degrees, the top, and sweeps clockwise by 360f * mProgress / mMax, so
        // progress 25 gives 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mArc);
    }
}
