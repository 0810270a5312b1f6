/*
 * Drives a renderer with an endless ValueAnimator. Each frame stores the progress, from 0 to 1
 * within a cycle, and asks for a redraw. Each repeat adds one to a cycle count. draw passes the
 * progress and the count, together with the bounds, to the renderer, which also sets the intrinsic
 * size.
 */
package com.torderix.metro.uikit.loading.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Drawable that runs a loading renderer: start() animates it in endless cycles, stop() ends it.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final MaterialLoadingRenderer mRenderer;
    /**
     * One pass from 0 to 1 is one cycle of CYCLE_DURATION; the linear interpolator keeps the
     * progress even in time.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mProgress;
    /**
     * Counts repeats since the last start, so the renderer can vary each cycle; it resets only in
     * start.
     */
    private int mCycle;

    public LoadingDrawable(MaterialLoadingRenderer renderer) {
        mRenderer = renderer;
        mAnimator.setDuration(MaterialLoadingRenderer.CYCLE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                // Redraws each frame so the renderer draws at the new progress.
                invalidateSelf();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                mCycle++;
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty bounds mean the host has not sized the drawable yet, so there is nothing to draw
        // into.
        if (!getBounds().isEmpty()) {
            mRenderer.draw(canvas, getBounds(), mProgress, mCycle);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height both come from the renderer's size, so the drawable is square.
        return mRenderer.getSize();
    }

    @Override
    public int getIntrinsicHeight() {
        return mRenderer.getSize();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Calling start while already running does nothing and does not reset the cycle count.
        if (!mAnimator.isStarted()) {
            mCycle = 0;
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
        // After cancel, the progress is reset and a redraw is asked for, so the stopped drawable
        // shows the frame for progress 0.
        mProgress = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
