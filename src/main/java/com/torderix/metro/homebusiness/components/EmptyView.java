/*
 * Takes up layout space but never draws anything, because draw is empty. Measuring uses the
 * suggested minimum size unless the parent's spec fixes or caps it.
 */
package com.torderix.metro.homebusiness.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public final class EmptyView extends View {
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A visible view is switched to INVISIBLE so it keeps its space but shows nothing, while
        // GONE is left as set.
        if (this.getVisibility() == VISIBLE) {
            this.setVisibility(INVISIBLE);
        }
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    /**
     * Not even a background is drawn, so the view stays blank if it is later made visible.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Unlike View.getDefaultSize, AT_MOST gives the smaller of the minimum and the limit instead
     * of the full limit. With a minimum of 0, AT_MOST 300 gives 0 while EXACTLY 300 gives 300.
     */
    private static int getDefaultSize2(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch(specMode) {
            // With no constraint, the suggested minimum is kept as it is.
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize2(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize2(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
