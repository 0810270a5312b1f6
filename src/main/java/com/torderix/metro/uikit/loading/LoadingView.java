/*
 * Shows a MaterialLoadingRenderer spinner in one fixed blue through a LoadingDrawable. The
 * animation runs only while the view is both attached and visible. Attaching, detaching and
 * visibility changes each start or stop the drawable to keep that rule.
 */
package com.torderix.metro.uikit.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torderix.metro.uikit.loading.render.LoadingDrawable;
import com.torderix.metro.uikit.loading.render.MaterialLoadingRenderer;

/**
 * A spinner that turns while the view is visible on screen and stops when hidden or detached.
 */
public class LoadingView extends ImageView {

    private final LoadingDrawable mDrawable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable = new LoadingDrawable(new MaterialLoadingRenderer(context, new int[]{Color.parseColor("#1677FF")}));
        setImageDrawable(mDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden stays still until setVisibility makes it visible.
        if (getVisibility() == VISIBLE) {
            mDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so the animator no longer redraws a view that has left the
        // window.
        mDrawable.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Guards calls that arrive during the super constructor, before mDrawable is assigned.
        if (mDrawable == null) {
            return;
        }
        // Visible but detached does not start; onAttachedToWindow starts it later. INVISIBLE and
        // GONE both stop it.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            mDrawable.start();
        } else {
            mDrawable.stop();
        }
    }
}
