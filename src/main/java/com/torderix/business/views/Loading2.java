/*
 * Switches a TouchFrameLayout between placeholder states chosen by IStatus classes. Each switch
 * stops the previous status's animation, removes the previous placeholder view, then adds the view
 * that LoadingConfig supplies for the new status on top of the layout's children. Calls from other
 * threads are posted to the main looper before any view is touched. A reload view, when the config
 * supplies one, reports clicks to the ReloadListener together with the status class that produced
 * it.
 */
package com.torderix.business.views;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torderix.loading.LLog;
import com.torderix.loading.LoadingConfig;
import com.torderix.loading.ReloadListener;
import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.LoadingUtils;

public class Loading2 {

    private static String TAG = Loading2.class.getSimpleName();

    private TouchFrameLayout mTargetViewGroup;

    private IStatus mLastStatus;

    private ReloadListener mReloadListener;

    private View mLastLoadingView;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The private constructor leaves get as the only way to make an instance, so mTargetViewGroup
     * is always bound.
     */
    private Loading2() {

    }

    public static Loading2 get(TouchFrameLayout targetView) {
        Loading2 loading = new Loading2();
        loading.mTargetViewGroup = targetView;
        return loading;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    public void status(final Class<? extends IStatus> status) {
        // Off the main thread the switch is queued on the main looper, so it runs after any work
        // already posted there.
        if (!LoadingUtils.isMainThread()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    _status(status);
                }
            });
        } else {
            _status(status);
        }
    }

    private void _status(final Class<? extends IStatus> status) {
        // A null status is ignored and the current placeholder stays on screen.
        if (status == null) {
            return;
        }

        // Tearing down the old status before building the new one keeps at most one placeholder
        // view and one running animation from this instance.
        if (mLastStatus != null) {
            mLastStatus.stop();
            LLog.e(TAG, "动画 stop：" + mLastStatus.getClass().getSimpleName());
        }

        if (mLastLoadingView != null) {
            mTargetViewGroup.removeView(mLastLoadingView);
            LLog.e(TAG, "删除上一个站位图：" + mLastLoadingView.getClass().getSimpleName());
        }

        LoadingConfig loadingConfig = LoadingConfig.getInstance(mTargetViewGroup.getContext());

        final IStatus currentStatus = loadingConfig.getStatus(status);

        final View loadingView = loadingConfig.getLoadingView(status);

        final View reloadView = loadingConfig.getReloadView(status, loadingView);

        if (reloadView != null) {
            reloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReloadListener != null) {
                        // The status passed in is this call's class, and the listener is read at
                        // click time, so one set after the switch is still called.
                        mReloadListener.onReloadClick(status);
                    }
                }
            });
        }

        // Both fields are recorded even when null, so the next switch only removes what this one
        // added.
        mLastLoadingView = loadingView;

        mLastStatus = currentStatus;

        if (loadingView != null) {
            try {
                // The view is added full size at index 0, then bringChildToFront moves it to the
                // end of the child order so it draws over the content.
                mTargetViewGroup.addView(loadingView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mTargetViewGroup.bringChildToFront(loadingView);
                if (currentStatus != null) {
                    // The view with the status's reload id is cast to ImageView for start; any
                    // exception from adding, lookup or cast is caught and logged, while
                    // mLastLoadingView stays set.
                    View gifView = loadingView.findViewById(currentStatus.getReloadViewId());
                    currentStatus.start((ImageView) gifView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LLog.e(TAG, e.getMessage());
            }
        }
    }

}
