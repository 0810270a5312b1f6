// Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview.lib), which no registry serves
// in the version the app imports. A plain one-line picker: it shows the current item between its
// neighbours; a tap on the upper half selects the previous item, on the lower half the next
// (wrapping only when cyclic).
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;

public class WheelView extends View {
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item) {
        int count = count();
        if (count > 0 && item >= 0 && item < count) {
            mCurrentItem = item;
            invalidate();
        }
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void step(int delta) {
        int count = count();
        if (count == 0) {
            return;
        }
        int next = mCurrentItem + delta;
        if (mCyclic) {
            next = (next % count + count) % count;
        }
        setCurrentItem(next);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a touch counts and drag moves are ignored, so a swipe moves one item at
        // most, where the library's wheel scrolls with the finger and flings.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            step(event.getY() < getHeight() / 2f ? -1 : 1);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (mPaint.getTextSize() * 5);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float line = mPaint.getTextSize() * 1.6f;
        float cy = getHeight() / 2f;
        for (int d = -1; d <= 1; d++) {
            int i = mCurrentItem + d;
            if (mCyclic && count > 0) {
                i = (i % count + count) % count;
            }
            if (i < 0 || i >= count) {
                continue;
            }
            mPaint.setColor(d == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(mAdapter.getItem(i)), getWidth() / 2f, cy + d * line + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
