package com.torderix.metro.uikit.loading.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Material spinner: an arc that turns once per cycle while it grows and shrinks, changing to the
 * next colour of the given list each cycle.
 */
public class MaterialLoadingRenderer {

    static final long CYCLE_DURATION = 1333;

    private final int[] mColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final float mStrokeWidth;
    private final int mSize;
    private int mCycle;

    public MaterialLoadingRenderer(Context context, int[] colors) {
        float density = context.getResources().getDisplayMetrics().density;
        mColors = colors == null || colors.length == 0 ? new int[]{0xFF1677FF} : colors;
        mStrokeWidth = 2.5f * density;
        mSize = (int) (40 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    int getSize() {
        return mSize;
    }

    /** progress 0..1 within the current cycle; a new cycle moves to the next colour. */
    void draw(Canvas canvas, Rect bounds, float progress, int cycle) {
        mCycle = cycle;
        float inset = mStrokeWidth / 2f + 1;
        float size = Math.min(bounds.width(), bounds.height()) - 2 * inset;
        float left = bounds.exactCenterX() - size / 2f;
        float top = bounds.exactCenterY() - size / 2f;
        mArcBounds.set(left, top, left + size, top + size);
        mPaint.setColor(mColors[mCycle % mColors.length]);
        float sweep = 20 + 250 * (progress < 0.5f ? progress * 2 : (1 - progress) * 2);
        float start = 360 * progress + 144 * mCycle;
        canvas.drawArc(mArcBounds, start % 360, sweep, false, mPaint);
    }
}
