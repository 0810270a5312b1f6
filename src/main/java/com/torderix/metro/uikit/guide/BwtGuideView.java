/*
 * Draws a showcase overlay over an activity window, built with Builder and shown with show. onDraw
 * fills an offscreen bitmap with the mask colour, cuts a rounded hole with CLEAR over each target,
 * copies the result to the screen, and then draws the pictures. onLayout places the floating
 * views, but only those that build added as children. The first target's hole sets the horizontal
 * centre of pictures that align to the target. dispatchTouchEvent checks dismiss views on each
 * finger-up. The mDismissing flag keeps a second dismiss from starting while the fade-out runs.
 */
package com.torderix.metro.uikit.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Showcase overlay built by {@link Builder}: a mask (colour from setMaskColor) with holes over the
 * target views, pictures and floating views placed on a 10 × 10 grid of the screen (x and y are
 * the centre, in tenths of the width and height), fade in and out. A tap on a dismiss view runs
 * that view's own click and then closes the overlay; listeners hear when it shows and closes.
 */
public class BwtGuideView extends FrameLayout {

    /**
     * onDisplay runs right after the overlay is added and its fade-in starts; onDismiss runs after
     * the fade-out ends and the view is removed.
     */
    public interface ShowcaseListener {
        void onDismiss(BwtGuideView showcaseView);

        void onDisplay(BwtGuideView showcaseView);
    }

    /** A floating view: its size (px) and centre (tenths of the screen). */
    private static class ShowView {
        final View view;
        final float width;
        final float height;
        final float x;
        final float y;

        ShowView(View view, float width, float height, float x, float y) {
            this.view = view;
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
        }
    }

    /** A picture placed as a floating view is, at its size times scale. */
    private static class GuideImage extends ShowView {
        final Bitmap bitmap;
        final boolean alignTarget;

        GuideImage(Bitmap bitmap, float x, float y, float scale, boolean alignTarget) {
            // Scale multiplies the bitmap's pixel size; a 200 × 100 picture at scale 1.5 is placed
            // as 300 × 150.
            super(null, bitmap.getWidth() * scale, bitmap.getHeight() * scale, x, y);
            this.bitmap = bitmap;
            this.alignTarget = alignTarget;
        }
    }

    /**
     * Order matters: the first target's hole is the one that alignTarget pictures follow.
     */
    private final List<View> mTargets = new ArrayList<>();
    private final List<GuideImage> mImages = new ArrayList<>();
    /**
     * Only these views become children of the overlay in build.
     */
    private final List<View> mFloatViews = new ArrayList<>();
    /**
     * Placed in onLayout only if the same view was also passed to addFloatView; otherwise it is
     * not a child and is skipped.
     */
    private final List<ShowView> mShowViews = new ArrayList<>();
    /**
     * Checked on finger-up only while each view is a visible child of the overlay.
     */
    private final List<View> mDismissViews = new ArrayList<>();
    private final List<ShowcaseListener> mListeners = new ArrayList<>();
    private int mTargetPadding;
    /**
     * Translucent black by default; setMaskColor replaces it.
     */
    private int mMaskColor = 0x99000000;
    /**
     * Both fade durations stay 0 until setDuration is called, so the overlay appears and goes at
     * once.
     */
    private long mFadeInMillis;
    private long mFadeOutMillis;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch arrays reused on every draw so onDraw allocates nothing for positions.
     */
    private final int[] mSelfLoc = new int[2];
    private final int[] mLoc = new int[2];
    private final RectF mRect = new RectF();
    private final Rect mHit = new Rect();
    /**
     * Sized to the view and recreated in onSizeChanged; the holes are cut here, not on the view's
     * canvas.
     */
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;
    /**
     * True from the start of the fade-out until its end action runs.
     */
    private boolean mDismissing;

    private BwtGuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw unless this is cleared, and the mask would never be drawn.
        setWillNotDraw(false);
        // Being clickable makes the overlay consume touches that no child takes, so the page below
        // gets none while it shows.
        setClickable(true);
        mEraser.setColor(Color.TRANSPARENT);
        // CLEAR sets the covered pixels to fully transparent, which is how the holes are cut in
        // the mask.
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static class Builder {
        private final BwtGuideView mView;

        public Builder(Context context) {
            mView = new BwtGuideView(context);
        }

        /**
         * A null target is ignored; the same view may be added twice and gets two holes.
         */
        public Builder addTarget(View target) {
            if (target != null) {
                mView.mTargets.add(target);
            }
            return this;
        }

        /** Pixels the hole grows past the target (negative: shrinks). */
        public Builder setTargetPadding(int padding) {
            // The padding is applied on every side; 10 makes a 50 px wide target's hole 70 px
            // wide.
            mView.mTargetPadding = padding;
            return this;
        }

        /**
         * A picture centred at (x, y) tenths of the screen, drawn at scale; alignTarget centres it
         * horizontally on the first target instead.
         */
        public Builder addImage(int resId, float x, float y, float scale, boolean alignTarget) {
            Bitmap bitmap = BitmapFactory.decodeResource(mView.getResources(), resId);
            if (bitmap != null) {
                mView.mImages.add(new GuideImage(bitmap, x, y, scale, alignTarget));
            }
            return this;
        }

        /**
         * A string that Color cannot parse is ignored, and the previous colour stays.
         */
        public Builder setMaskColor(String color) {
            try {
                mView.mMaskColor = Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
            }
            return this;
        }

        public Builder setDuration(long fadeInMillis, long fadeOutMillis) {
            mView.mFadeInMillis = fadeInMillis;
            mView.mFadeOutMillis = fadeOutMillis;
            return this;
        }

        public Builder setDismissView(View view) {
            // Null views and views already in the list are ignored.
            if (view != null && !mView.mDismissViews.contains(view)) {
                mView.mDismissViews.add(view);
            }
            return this;
        }

        public Builder addFloatView(View view) {
            if (view != null && !mView.mFloatViews.contains(view)) {
                mView.mFloatViews.add(view);
            }
            return this;
        }

        /** Size (px) and centre (tenths of the screen) of a floating view. */
        public Builder addShowView(View view, int width, int height, float x, float y) {
            if (view != null) {
                mView.mShowViews.add(new ShowView(view, width, height, x, y));
            }
            return this;
        }

        public Builder addShowcaseListener(ShowcaseListener listener) {
            if (listener != null) {
                mView.mListeners.add(listener);
            }
            return this;
        }

        public BwtGuideView build() {
            for (View view : mView.mFloatViews) {
                // Views are moved from any current parent, since a view can have only one parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // WRAP_CONTENT lets the frame measure the view; for show views, onLayout then
                // overrides its bounds with the given size.
                mView.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return mView;
        }
    }

    /** Adds the overlay over the page of the context's activity window. */
    public void show() {
        // Nothing happens if the overlay is already attached or if its context is not an Activity,
        // since the window comes from that Activity.
        if (getParent() != null || !(getContext() instanceof android.app.Activity)) {
            return;
        }
        // The decor view is the window's root, so the overlay covers the status bar area as well
        // as the page.
        ViewGroup decor = (ViewGroup) ((android.app.Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view starts fully transparent so the animation can fade it in over mFadeInMillis.
        setAlpha(0f);
        animate().alpha(1f).setDuration(mFadeInMillis).start();
        // Iterates over a copy, so a listener may change the list during the calls.
        for (ShowcaseListener listener : new ArrayList<>(mListeners)) {
            listener.onDisplay(this);
        }
    }

    public void dismiss() {
        // A second call during the fade-out, or a call while not attached, does nothing.
        if (mDismissing || getParent() == null) {
            return;
        }
        mDismissing = true;
        animate().alpha(0f).setDuration(mFadeOutMillis).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared so the overlay can be shown and dismissed again.
                mDismissing = false;
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BwtGuideView.this);
                }
                for (ShowcaseListener listener : new ArrayList<>(mListeners)) {
                    listener.onDismiss(BwtGuideView.this);
                }
            }
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old bitmap instead of creating an empty one, which would throw.
        if (w > 0 && h > 0) {
            mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        for (ShowView show : mShowViews) {
            if (show.view.getParent() != this) {
                continue;
            }
            // With a width of 1080 and x = 5, cx is 540; a show view 300 px wide gets halfWidth
            // 150 and spans 390 to 690.
            int cx = (int) (w * show.x / 10f);
            int cy = (int) (h * show.y / 10f);
            int halfWidth = (int) show.width / 2;
            int halfHeight = (int) show.height / 2;
            show.view.layout(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap == null) {
            return;
        }
        // Target positions are window coordinates; subtracting the overlay's own position turns
        // them into coordinates in this view.
        getLocationInWindow(mSelfLoc);
        // The bitmap is reused, so the holes from the last frame are wiped before the mask is
        // filled again.
        mMaskBitmap.eraseColor(Color.TRANSPARENT);
        mMaskCanvas.drawColor(mMaskColor);
        float radius = 8 * getResources().getDisplayMetrics().density;
        RectF first = null;
        for (View target : mTargets) {
            target.getLocationInWindow(mLoc);
            // A target at window (100, 200) with the overlay at (0, 0) and padding 10 gives l = 90
            // and t = 190; if it is 50 px wide, the right edge is 90 + 50 + 20 = 160.
            float l = mLoc[0] - mSelfLoc[0] - mTargetPadding;
            float t = mLoc[1] - mSelfLoc[1] - mTargetPadding;
            mRect.set(l, t, l + target.getWidth() + 2 * mTargetPadding, t + target.getHeight() + 2 * mTargetPadding);
            mMaskCanvas.drawRoundRect(mRect, radius, radius, mEraser);
            // A copy is kept because mRect is overwritten for each later target and again for each
            // picture.
            if (first == null) {
                first = new RectF(mRect);
            }
        }
        // Copying the finished mask means CLEAR has removed only mask pixels, so the page shows
        // through the holes.
        canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        for (GuideImage image : mImages) {
            float iw = image.width;
            float ih = image.height;
            // alignTarget changes only the x centre; y still comes from the grid. With no targets,
            // the picture falls back to its grid x.
            float cx = image.alignTarget && first != null ? first.centerX() : getWidth() * image.x / 10f;
            float cy = getHeight() * image.y / 10f;
            mRect.set(cx - iw / 2f, cy - ih / 2f, cx + iw / 2f, cy + ih / 2f);
            // A null source rectangle takes the whole bitmap and scales it into mRect.
            canvas.drawBitmap(image.bitmap, null, mRect, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, so a dismiss view still handles its own tap.
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (View view : mDismissViews) {
                if (view.getParent() == this && view.getVisibility() == VISIBLE) {
                    view.getHitRect(mHit);
                    // The hit rect is in this view's coordinates, the same space as the event's x
                    // and y. dismiss runs whether or not the child handled the tap.
                    if (mHit.contains((int) event.getX(), (int) event.getY())) {
                        dismiss();
                        break;
                    }
                }
            }
        }
        return handled;
    }
}
