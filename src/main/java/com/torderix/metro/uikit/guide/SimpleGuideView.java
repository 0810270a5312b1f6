/*
 * Draws a step-by-step guide layer added straight to an activity's decor view. On each draw,
 * locate turns the window positions of the targets and the dismiss anchor into this view's
 * coordinates. Holes in the shapes given by each target are cut into an offscreen mask bitmap.
 * That mask is copied to the screen, and the guide pictures and dismiss picture are drawn on top.
 * hide removes the view and recycles the mask; onDraw rebuilds the mask if the view is shown
 * again. onTouchEvent consumes every touch and reacts only to a finger-up inside the dismiss
 * picture.
 */
package com.torderix.metro.uikit.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导遮罩: a half-dark mask over the whole window with a hole over each target view, the
 * target's guide picture above or below the hole, and one "next / I know" picture whose tap runs
 * the dismiss listener. Touches elsewhere are swallowed while it shows.
 */
public class SimpleGuideView extends View {

    public enum TargetGravity {
        TOP, BOTTOM
    }

    public enum TargetShape {
        RECTANGLE, RECTANGLE_ROUND, CIRCLE
    }

    /** Tap on the dismiss picture. */
    public interface OnDismissClickListener extends Runnable {
        void onDismiss();

        @Override
        default void run() {
            onDismiss();
        }
    }

    /**
     * The mask colour is fixed; no setter changes it.
     */
    private static final int DEFAULT_MASK_COLOR = 0x99000000;

    /** A view to light up and the guide picture placed beside it. */
    public static class Target {
        final View targetView;
        final Bitmap guideBitmap;
        final TargetGravity gravity;
        final TargetShape shape;
        final boolean centerGuide;
        /**
         * Padding grows the hole on every side; the two offsets shift only the guide picture, not
         * the hole.
         */
        int padding;
        int guideOffsetX;
        int guideOffsetY;
        /**
         * Recomputed by locate on every draw, in this view's coordinates.
         */
        final RectF rect = new RectF();

        public Target(View targetView, Bitmap guideBitmap, TargetGravity gravity, TargetShape shape) {
            this(targetView, guideBitmap, gravity, shape, false);
        }

        /**
         * @param centerGuide true centres the guide picture on the target; false lines its left
         *                    edge up with the target's.
         */
        public Target(View targetView, Bitmap guideBitmap, TargetGravity gravity, TargetShape shape, boolean centerGuide) {
            this.targetView = targetView;
            this.guideBitmap = guideBitmap;
            // A null gravity places the picture below the hole, and a null shape gives a plain
            // rectangle.
            this.gravity = gravity == null ? TargetGravity.BOTTOM : gravity;
            this.shape = shape == null ? TargetShape.RECTANGLE : shape;
            this.centerGuide = centerGuide;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public void setGuideOffsetX(int guideOffsetX) {
            this.guideOffsetX = guideOffsetX;
        }

        public void setGuideOffsetY(int guideOffsetY) {
            this.guideOffsetY = guideOffsetY;
        }
    }

    /** The picture that closes the guide, centred under (or over) a view. */
    public static class DismissTarget {
        final View anchorView;
        final Bitmap bitmap;
        final Runnable listener;
        final TargetGravity gravity;
        int offsetY;
        /**
         * Serves both as the place the picture is drawn and as its tap area in onTouchEvent.
         */
        final RectF rect = new RectF();

        public DismissTarget(View anchorView, Bitmap bitmap, Runnable listener, TargetGravity gravity) {
            this.anchorView = anchorView;
            this.bitmap = bitmap;
            this.listener = listener;
            this.gravity = gravity == null ? TargetGravity.BOTTOM : gravity;
        }

        public void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }
    }

    private final ViewGroup mDecorView;
    /**
     * Added to every target's and the anchor's top when positions are worked out.
     */
    private final int mTopOffset;
    private final List<Target> mTargets = new ArrayList<>();
    private DismissTarget mDismissTarget;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mSelfLoc = new int[2];
    private final int[] mLoc = new int[2];
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;

    public SimpleGuideView(Activity activity) {
        this(activity, 0);
    }

    /**
     * @param topOffset pixels added to every target's top (for pages drawn under the status bar).
     */
    public SimpleGuideView(Activity activity, int topOffset) {
        super(activity);
        mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        mTopOffset = topOffset;
        mEraser.setColor(Color.TRANSPARENT);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clickable so the view receives the full touch sequence, up to the finger-up.
        setClickable(true);
    }

    public void addTarget(Target target) {
        // A target without a view is dropped, because locate reads its position on every draw.
        if (target != null && target.targetView != null) {
            mTargets.add(target);
        }
    }

    public void setDismissTarget(DismissTarget dismissTarget) {
        mDismissTarget = dismissTarget;
    }

    public void show() {
        // A second call while attached adds nothing.
        if (getParent() == null) {
            mDecorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mMaskBitmap != null) {
            // recycle frees the pixel memory at once. The fields are cleared so onDraw builds a
            // fresh bitmap if the view is shown again.
            mMaskBitmap.recycle();
            mMaskBitmap = null;
            mMaskCanvas = null;
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size leaves the old bitmap in place; creating a 0-size bitmap would throw.
        if (w > 0 && h > 0) {
            mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
        }
    }

    /**
     * Runs on every draw, so the holes follow targets that have moved since the last frame.
     */
    private void locate() {
        getLocationInWindow(mSelfLoc);
        for (Target target : mTargets) {
            target.targetView.getLocationInWindow(mLoc);
            float left = mLoc[0] - mSelfLoc[0];
            // Target at window y 300 with the view at y 0 and mTopOffset 60 gives top 360.
            float top = mLoc[1] - mSelfLoc[1] + mTopOffset;
            target.rect.set(left - target.padding, top - target.padding,
                    left + target.targetView.getWidth() + target.padding,
                    top + target.targetView.getHeight() + target.padding);
        }
        // Without a bitmap or an anchor, the rect stays empty; an empty RectF contains no point,
        // so no tap hits it.
        if (mDismissTarget != null && mDismissTarget.bitmap != null && mDismissTarget.anchorView != null) {
            mDismissTarget.anchorView.getLocationInWindow(mLoc);
            float anchorLeft = mLoc[0] - mSelfLoc[0];
            float anchorTop = mLoc[1] - mSelfLoc[1] + mTopOffset;
            float centerX = anchorLeft + mDismissTarget.anchorView.getWidth() / 2f;
            float w = mDismissTarget.bitmap.getWidth();
            float h = mDismissTarget.bitmap.getHeight();
            // Below: anchor top 500, height 100 and offsetY 20 give top 620. Above, with an 80 px
            // picture: 500 - 20 - 80 = 400, so its bottom sits 20 px over the anchor.
            float top = mDismissTarget.gravity == TargetGravity.BOTTOM
                    ? anchorTop + mDismissTarget.anchorView.getHeight() + mDismissTarget.offsetY
                    : anchorTop - mDismissTarget.offsetY - h;
            mDismissTarget.rect.set(centerX - w / 2f, top, centerX + w / 2f, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap == null) {
            // Before the first layout the size is still 0 and nothing is drawn.
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            mMaskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
        }
        locate();
        mMaskBitmap.eraseColor(Color.TRANSPARENT);
        mMaskCanvas.drawColor(DEFAULT_MASK_COLOR);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Target target : mTargets) {
            switch (target.shape) {
                case CIRCLE:
                    // The radius is half the larger side, so a 100 × 60 rect gets a 50 px circle
                    // that covers its full width.
                    mMaskCanvas.drawCircle(target.rect.centerX(), target.rect.centerY(),
                            Math.max(target.rect.width(), target.rect.height()) / 2f, mEraser);
                    break;
                case RECTANGLE_ROUND:
                    mMaskCanvas.drawRoundRect(target.rect, radius, radius, mEraser);
                    break;
                // RECTANGLE, the default shape, is a plain rectangle.
                default:
                    mMaskCanvas.drawRect(target.rect, mEraser);
                    break;
            }
        }
        canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        for (Target target : mTargets) {
            if (target.guideBitmap == null) {
                continue;
            }
            // A 200 px picture centred on a hole whose centre is at x 300 starts at left 200.
            float left = target.centerGuide
                    ? target.rect.centerX() - target.guideBitmap.getWidth() / 2f
                    : target.rect.left;
            // BOTTOM puts the picture's top at the hole's bottom; TOP lifts it by its own height,
            // so its bottom meets the hole's top.
            float top = target.gravity == TargetGravity.BOTTOM
                    ? target.rect.bottom
                    : target.rect.top - target.guideBitmap.getHeight();
            canvas.drawBitmap(target.guideBitmap, left + target.guideOffsetX, top + target.guideOffsetY, mPaint);
        }
        // Drawn last, so it lies over both the mask and the guide pictures.
        if (mDismissTarget != null && mDismissTarget.bitmap != null) {
            canvas.drawBitmap(mDismissTarget.bitmap, mDismissTarget.rect.left, mDismissTarget.rect.top, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-up inside the picture's rect counts, so a press that ends elsewhere does
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && mDismissTarget != null
                && mDismissTarget.rect.contains(event.getX(), event.getY())) {
            if (mDismissTarget.listener != null) {
                mDismissTarget.listener.run();
            } else {
                // With no listener, the tap closes the guide itself; with a listener, closing is
                // left to it.
                hide();
            }
        }
        // Returning true for every event keeps all touches from reaching the page below.
        return true;
    }
}
