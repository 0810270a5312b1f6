/*
 * Draws a masked entry row: onDraw paints one outer border split into mMaxCount equal cells by
 * vertical lines, then a filled dot for each typed character. It never calls the superclass draw,
 * so the text and cursor do not appear. mMaxCount and the LengthFilter are set together so the
 * dots never outnumber the cells.
 */
package com.torderix.metro.uikit.verifydialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password / code row: maxCount boxed cells (6 unless set), a dot in each filled cell; the typed
 * text itself is never drawn and cannot grow past maxCount.
 */
public class PayPsdInputView extends AppCompatEditText {

    private int mMaxCount = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.BLACK);
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
    }

    public void setMaxCount(int maxCount) {
        // Non-positive counts are ignored, which keeps the cell width in onDraw from dividing by
        // zero.
        if (maxCount <= 0) {
            return;
        }
        mMaxCount = maxCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cell = width / mMaxCount;
        float stroke = mBorderPaint.getStrokeWidth();
        // Inset by half the stroke so the whole border lies inside the view rather than being
        // clipped at the edges.
        mRect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < mMaxCount; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        // Clamped to mMaxCount so at most one dot is drawn per cell.
        int filled = Math.min(getText() == null ? 0 : getText().length(), mMaxCount);
        // The radius is an eighth of the smaller of cell width and height: 50 px cells in a 40 px
        // tall view give 5 px dots.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < filled; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, mDotPaint);
        }
    }
}
