/*
 * Draws a fixed-length digit entry as separate cells instead of the normal EditText text. onDraw
 * paints a line under each cell, each typed character centred over its cell and a vertical cursor
 * bar in the first empty cell, while the platform background and cursor stay hidden. The cell
 * count is held in mFigures and in a LengthFilter, and the two are always set together so the
 * drawn cells and the accepted length match. onTextChanged pins the caret to the end and forwards
 * each change to the listener, then reports completion when the length reaches mFigures.
 */
package com.torderix.metro.uikit.vercode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A row of code cells (digits): one character per cell over a line, the current cell's line in
 * the selected colour and a cursor bar in it while focused. Typing past the cell count is not
 * possible; filling the last cell reports the whole code.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    private static final int DEFAULT_FIGURES = 6;

    /**
     * Cell count, also used as the LengthFilter limit, so the two must change together as
     * setFigures does.
     */
    private int mFigures = DEFAULT_FIGURES;
    private int mBottomSelectedColor = Color.parseColor("#1677FF");
    private int mBottomNormalColor = Color.parseColor("#DDDDDD");
    private int mCursorColor = Color.parseColor("#1677FF");
    /**
     * One paint is shared by the cell lines and the cursor bar, so its colour is reset before each
     * line; its stroke width also lifts the lines above the bottom padding.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnVerificationCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at the cell count so the text never needs more cells than are drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setFigures(int figures) {
        // Zero or negative counts are ignored, which keeps the division by mFigures in onDraw safe
        // from zero.
        if (figures <= 0) {
            return;
        }
        mFigures = figures;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
        invalidate();
    }

    @Override
    public void setBottomSelectedColor(int colorRes) {
        // colorRes is a resource id resolved to a colour once here, whereas setCursorColor takes a
        // colour value directly.
        mBottomSelectedColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    public void setBottomNormalColor(int colorRes) {
        mBottomNormalColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCursorColor(int color) {
        mCursorColor = color;
        invalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Keeps the caret at the end so each new character lands in the next cell.
        if (text != null && getSelectionStart() != text.length()) {
            setSelection(text.length());
        }
        if (mListener == null) {
            return;
        }
        mListener.onVerCodeChanged(text, start, lengthBefore, lengthAfter);
        // Completion fires whenever a change leaves the length equal to mFigures, so deleting the
        // sixth digit and typing it again reports the code a second time.
        if (text != null && text.length() == mFigures) {
            mListener.onInputCompleted(text);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || mFigures <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        // Width left for each cell after the fixed gaps: 6 cells in 320 px at density 2 have 16 px
        // gaps, so (320 - 16 * 5) / 6 = 40 px per cell.
        float cell = (width - gap * (mFigures - 1)) / mFigures;
        // The line sits one stroke width above the bottom padding so its full thickness stays
        // inside the view.
        float bottom = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth();
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Font metrics top is negative, so (height - bottom - top) / 2 puts the middle of the
        // glyph box at the view's vertical centre.
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < mFigures; i++) {
            float left = getPaddingLeft() + i * (cell + gap);
            // The highlighted cell is the next one to fill, clamped to the last cell once all are
            // full, and only while the view has focus.
            boolean current = i == Math.min(length, mFigures - 1) && isFocused();
            mLinePaint.setColor(current ? mBottomSelectedColor : mBottomNormalColor);
            canvas.drawLine(left, bottom, left + cell, bottom, mLinePaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + cell / 2f, baseline, mTextPaint);
            } else if (i == length && isFocused()) {
                mLinePaint.setColor(mCursorColor);
                float cx = left + cell / 2f;
                canvas.drawLine(cx, getHeight() * 0.3f, cx, getHeight() * 0.7f, mLinePaint);
            }
        }
        // The superclass draw runs only to show the hint while the field is empty and unfocused;
        // running it at other times would draw the typed text a second time over the cells.
        if (length == 0 && !TextUtils.isEmpty(getHint()) && !isFocused()) {
            super.onDraw(canvas);
        }
    }
}
