/*
 * Plays a frame-by-frame animation whose frame drawables are read once from an array resource.
 * Each FramesSequenceAnimation shows those frames in a loop on one ImageView. getInstance reads
 * the frames through LoadingConfig's context and turns fps into a per-frame delay, and
 * createProgressDialogAnim binds that frame list and delay to a view. Frames advance through a
 * Runnable posted to a main-looper Handler, which reposts itself until stop is called or the view
 * is gone.
 */
package com.torderix.loading.pngseq;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torderix.loading.LoadingConfig;

import java.lang.ref.SoftReference;

/**
 * 逐帧动画：帧为一个 drawable 数组资源，按给定帧率循环显示在 ImageView 上
 */
public class AnimationsContainer {

    private final int[] mFrames;
    private final int mDelayMillis;

    private AnimationsContainer(int resId, int fps) {
        mFrames = getFrames(LoadingConfig.getContext(), resId);
        // fps below 1 counts as 1, so 0 gives a 1000 ms delay; 12 fps gives 1000 / 12 = 83 ms
        // after integer division.
        mDelayMillis = 1000 / Math.max(fps, 1);
    }

    public static AnimationsContainer getInstance(int resId, int fps) {
        return new AnimationsContainer(resId, fps);
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, mFrames, mDelayMillis);
    }

    private static int[] getFrames(Context context, int resId) {
        TypedArray array = context.getResources().obtainTypedArray(resId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not resource references come back as 0.
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return frames;
    }

    /**
     * 循环播放帧直到 stop
     */
    public static class FramesSequenceAnimation {
        private final int[] mFrames;
        private final int mDelayMillis;
        private final SoftReference<ImageView> mSoftReferenceImageView;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Starts at -1 so the first tick shows frame 0; stop keeps the index, so a restart resumes
         * at the next frame.
         */
        private int mIndex = -1;
        private boolean mIsRunning;

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mSoftReferenceImageView.get();
                // A cleared soft reference or an empty frame list ends the loop and clears the
                // flag, so a later start can post a fresh chain.
                if (!mIsRunning || imageView == null || mFrames.length == 0) {
                    mIsRunning = false;
                    return;
                }
                mIndex = (mIndex + 1) % mFrames.length;
                imageView.setImageResource(mFrames[mIndex]);
                mHandler.postDelayed(this, mDelayMillis);
            }
        };

        FramesSequenceAnimation(ImageView imageView, int[] frames, int delayMillis) {
            mSoftReferenceImageView = new SoftReference<>(imageView);
            mFrames = frames;
            mDelayMillis = delayMillis;
        }

        public synchronized void start() {
            // Posting again while running would start a second chain and double the frame rate.
            if (mIsRunning) {
                return;
            }
            mIsRunning = true;
            mHandler.post(mNextFrame);
        }

        public synchronized void stop() {
            mIsRunning = false;
            mHandler.removeCallbacks(mNextFrame);
        }
    }
}
