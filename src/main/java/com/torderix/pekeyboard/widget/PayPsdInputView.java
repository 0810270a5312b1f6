package com.torderix.pekeyboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-cell payment password row: one boxed cell per character, a dot in each filled cell
 * (the text itself is never drawn).
 */
public class PayPsdInputView extends EditText {

    private static final int CELLS = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cell = width / CELLS;
        float stroke = borderPaint.getStrokeWidth();
        rect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRect(rect, borderPaint);
        for (int i = 1; i < CELLS; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        int filled = Math.min(getText() == null ? 0 : getText().length(), CELLS);
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < filled; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, dotPaint);
        }
    }
}
