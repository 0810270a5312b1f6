/*
 * Draws a rounded bar that tracks the pager's scroll. onPositionDataProvide stores the tabs'
 * positions, and each onPageScrolled computes the bar's rectangle and colour from them and calls
 * invalidate. onDraw only paints the last rectangle computed, which stays empty until the first
 * scroll with position data. onPageSelected and onPageScrollStateChanged do nothing, so the line
 * moves only through scroll callbacks.
 */
package com.torderix.business.widget.Indicator.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.torderix.business.widget.Indicator.FragmentContainerHelper;
import com.torderix.business.widget.Indicator.IPagerIndicator;
import com.torderix.business.widget.Indicator.PositionData;

import java.util.List;

/**
 * The rounded line under the selected tab: it follows the pager's scroll from one tab to the
 * next (its start and end edges eased by their own interpolators), its colour blending between
 * the tabs' colours. Mode 0 spans the tab, 1 the tab's content, 2 a fixed line width centred
 * under the tab.
 */
public class TorderixTabLineIndicator extends View implements IPagerIndicator {

    /**
     * These are the only values that setMode accepts.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * The line's height, its width and its corner radius are in pixels. The constructor sets the
     * first two defaults, and a radius of 0 draws square corners.
     */
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Cycled by page position modulo the array length; when null or empty, the paint colour is
     * left unchanged.
     */
    private int[] mColors;
    /**
     * The list passed in is kept by reference and read on each scroll.
     */
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every frame: onPageScrolled writes it and onDraw reads it.
     */
    private final RectF mLineRect = new RectF();

    public TorderixTabLineIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no positions, neither the colour nor the rectangle changes.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && mColors.length > 0) {
            // abs and modulo keep both indexes inside the array, e.g. with 3 colours, position 4
            // uses index 1 and blends toward index 2.
            int current = mColors[Math.abs(position) % mColors.length];
            int next = mColors[Math.abs(position + 1) % mColors.length];
            // An offset of 0 gives the current tab's colour, and values toward 1 move to the next
            // tab's colour.
            mPaint.setColor(blendColor(current, next, positionOffset));
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft;
            nextLeftX = next.mLeft;
            rightX = current.mRight;
            nextRightX = next.mRight;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft;
            nextLeftX = next.mContentLeft;
            rightX = current.mContentRight;
            nextRightX = next.mContentRight;
        } else {
            // Centres the fixed width on the tab, e.g. a tab with left 100 and width 80 under a 20
            // px line gives edges 130 and 150 around its centre 140.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        // Each edge moves from the current tab toward the next by its own interpolator, e.g. 130
        // toward 230 at offset 0.5 with a linear interpolator gives 180. Unequal interpolators let
        // one edge lead, so the line stretches and then shrinks.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The line sits on the view's bottom edge; a line height equal to the view height fills
        // the whole view.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    private static int blendColor(int from, int to, float fraction) {
        // Each channel is masked to 0 to 255 before blending and truncated by the cast, e.g. alpha
        // 255 toward 0 at 0.5 gives 127.
        int a = (int) (((from >> 24) & 0xff) + ((((to >> 24) & 0xff) - ((from >> 24) & 0xff)) * fraction));
        int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction));
        int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction));
        int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * fraction));
        // Reassembles the channels as ARGB; an alpha of 128 or more sets the sign bit, as colour
        // ints expect.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Storing the list does not redraw; the line moves at the next onPageScrolled.
        mPositionDataList = dataList;
    }

    /**
     * Any other value throws; a valid mode applies from the next scroll.
     */
    public void setMode(int mode) {
        if (mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT || mode == MODE_EXACTLY) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    /**
     * This value and the line width are read only in onPageScrolled, while the radius is read by
     * onDraw.
     */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear so that onPageScrolled never calls a null interpolator.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(int... colors) {
        mColors = colors;
        // The first colour is applied at once so the line is coloured before any scroll; calling
        // this with no arguments gives an empty array and leaves the paint as it is.
        if (colors != null && colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }
}
