/*
 * Draws the text with no font padding above or below the glyphs. When the flag is on, it measures
 * the exact pixel bounds of the glyphs and then sizes and draws the view to fit them.
 * calculateTextParams fills the shared mBounds rect from the current text and text size. onMeasure
 * uses that rect to set the view's size, and onDraw computes it again and shifts the baseline so
 * the glyph box starts at the view's top-left corner. When the flag is off, the stock TextView
 * measuring and drawing are used.
 */
package com.torderix.metro.homebusiness_common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torderix.metro.homebusiness_common.R;

/**
 * Description :消除字体垂直padding的TextView
 */
public class NoDefaultPaddingTextView extends AppCompatTextView {
    private final Paint mPaint;
    private final Rect mBounds;
    private boolean noDefaultPadding;

    public NoDefaultPaddingTextView(Context context) {
        this(context, null);
    }

    public NoDefaultPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDefaultPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint = new Paint();
        this.mBounds = new Rect();
        this.noDefaultPadding = true;
        this.initAttrs(context, attrs, defStyle);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoDefaultPaddingTextView);
        // The attribute also defaults to true, so the tight layout is on unless a layout sets it
        // to false.
        this.noDefaultPadding = a.getBoolean(R.styleable.NoDefaultPaddingTextView_no_defalut_padding, true);
        a.recycle();
    }

    protected void onDraw(Canvas canvas) {
        if (this.noDefaultPadding) {
            String text = this.calculateTextParams();
            int ll = this.mBounds.left;
            int bb = this.mBounds.bottom;
            // The bounds come relative to a baseline origin, so top is negative and left may be
            // non-zero. For example, with left=2, top=-30 and bottom=8, the offset gives
            // bottom=38, and the text is drawn at x=-2, y=38-8=30. That puts the glyph box exactly
            // at (0,0).
            this.mBounds.offset(-this.mBounds.left, -this.mBounds.top);
            this.mPaint.setAntiAlias(true);
            this.mPaint.setColor(this.getCurrentTextColor());
            canvas.drawText(text, (float) (-ll), (float) (this.mBounds.bottom - bb), this.mPaint);
        } else {
            super.onDraw(canvas);
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.noDefaultPadding) {
            this.calculateTextParams();
            // This replaces the size super measured: width is right-left and height is bottom-top.
            // The measure specs and the view's padding play no part.
            this.setMeasuredDimension(this.mBounds.right - this.mBounds.left, -this.mBounds.top + this.mBounds.bottom);
        }

    }

    private String calculateTextParams() {
        String text = this.getText().toString();
        int textLength = text.length();
        // Only the view's text size is copied onto this separate paint before measuring.
        this.mPaint.setTextSize(this.getTextSize());
        this.mPaint.getTextBounds(text, 0, textLength, this.mBounds);
        // Forces zero width for empty text, whatever the bounds hold.
        if (textLength == 0) {
            this.mBounds.right = this.mBounds.left;
        }

        return text;
    }
}
