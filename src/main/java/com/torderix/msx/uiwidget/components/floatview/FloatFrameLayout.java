/*
 * Lets the user drag a frame around inside its parent and, on release, snaps it to the nearer side
 * edge. onMeasure records the parent's measured size as the drag bounds. onInterceptTouchEvent
 * takes every touch that lands on this frame's visible area, except touches on the child whose id
 * was given to setCancelId, so that child still gets its own touches. onTouchEvent then moves the
 * frame by the finger's offset and clamps the vertical position. A movement of 2 px or more turns
 * the press into a drag and cancels the frame's own press handling, so no click fires.
 */
package com.torderix.msx.uiwidget.components.floatview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.torderix.metro.tools.DensityUtil;

public class FloatFrameLayout extends FrameLayout {

    /**
     * Set only on ACTION_DOWN, in view-local coordinates; because the frame moves with the finger,
     * a move of 5 px takes local x from 10 to 15 and the frame shifts by 5, so the finger is back
     * at local 10 and the next difference is again a single step.
     */
    private float mLastX, mLastY;
    private boolean isAttach = true;//靠边
    private boolean isDrag = true;//是否可拖动
    /**
     * Both bounds stay zero until a measure pass runs with a parent attached.
     */
    private int mParentWidth = 0;//移动边界
    private int mParentHeight = 0;//移动边界
    /**
     * Zero means no child is exempt from interception.
     */
    private int cancelId = 0;//点击取消识别的id
    /**
     * True once the current press has moved at least 2 px, and reset on each ACTION_DOWN.
     */
    private boolean isDrug = false;


    public FloatFrameLayout(Context context) {
        this(context, null);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measured size is read after this frame is measured, giving the area the
        // drag is clamped to.
        ViewGroup group = ((ViewGroup) getParent());
        if (group != null) {
            int[] loc = new int[2];
            group.getLocationOnScreen(loc);
            mParentHeight = group.getMeasuredHeight();
            mParentWidth = group.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Compares raw screen coordinates with the global visible rectangle, so both sides are in
        // screen space.
        boolean intercept = inRangeOfView(this, ev);
        boolean isCancel = false;
        if (cancelId != 0) {
            View view = findViewById(cancelId);
            if (view != null) {
                isCancel = inRangeOfView(view, ev);
            }
        }
        if (intercept && !isCancel) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrag) {
            // Stops the parent, for example a scrolling container, from taking over the rest of
            // this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrug = false;
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float dx = x - mLastX;
                    final float dy = y - mLastY;
                    if (!isDrug) {
                        // Straight-line distance: a step of 1 and 1 gives about 1.41 and stays a
                        // press, while a step of 2 and 0 gives 2 and starts a drag.
                        if (Math.sqrt(dx * dx + dy * dy) < 2) {
                            isDrug = false;
                        } else {
                            isDrug = true;
                            // A copy of the event set to ACTION_CANCEL is passed to the default
                            // handling so the pressed state and any pending click are cleared; the
                            // copy is recycled afterwards.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    float newY = getY() + dy;
                    int panelWidth = getWidth();
                    int panelHeight = getHeight();

                    // The top edge is clamped at 0, and the bottom edge stops dp2px(15 + bottom
                    // padding) above the parent's bottom; for example, with a parent height of
                    // 1000, a frame height of 100 and a conversion result of 30, newY stops at
                    // 870.
                    if (newY < 0) {
                        newY = 0;
                    } else if (newY > mParentHeight - panelHeight - DensityUtil.dp2px(getContext(), 15 + getPaddingBottom())) {
                        newY = mParentHeight - panelHeight - DensityUtil.dp2px(getContext(), 15 + getPaddingBottom());
                    }
                    // Horizontal position is not clamped while dragging; only the snap on release
                    // brings it back to an edge.
                    setX(getX() + dx);
                    setY(newY);
                    break;
                case MotionEvent.ACTION_UP:
                    if (isAttach) {
                        // Raw screen X is compared with half the parent's width: the left half
                        // animates to x 0, the right half to parent width minus own width, over
                        // 400 ms with an overshoot.
                        if (event.getRawX() <= mParentWidth / 2) {
                            animate().setInterpolator(new OvershootInterpolator()).setDuration(400).x(DensityUtil.dp2px(getContext(), 0)).start();
                        } else {
                            animate().setInterpolator(new OvershootInterpolator()).setDuration(400).x(mParentWidth - getWidth() - DensityUtil.dp2px(getContext(), 0)).start();
                        }
                    }
                    break;
            }
        }
        // During a drag the event is consumed here, which also keeps ACTION_UP from firing a
        // click; otherwise the default handling runs and may produce a click.
        return !isDrug ? super.onTouchEvent(event) : true;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        return rect.contains(x, y);
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    /**
     * With dragging off, touches are still intercepted, but onTouchEvent passes them straight to
     * the default handling.
     */
    public void setDrag(boolean drag) {
        this.isDrag = drag;
    }

    public void setCancelId(int cancelId) {
        this.cancelId = cancelId;
    }
}
