/*
 * Shows one status view at a time inside a target ViewGroup. status() hops to the main thread, and
 * _status then stops and removes whatever was shown before. It next asks the shared LoadingConfig
 * for the registered IStatus and a freshly inflated layout, adds that layout on top and starts its
 * animation. Clicks on the layout's reload view go to the ReloadListener.
 */
package com.torderix.loading;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.LoadingUtils;

/**
 * 加载动画
 */

public class Loading {

    private ViewGroup mTargetViewGroup;
    private static final String TAG = Loading.class.getSimpleName();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ReloadListener mReloadListener;
    private View mLastLoadingView;// 上一个视图
    private com.torderix.loading.callback.IStatus mLastStatus;

    private Loading() {
    }

    /**
     * 添加动画到指定viewgroup控件里
     * @param targetViewGroup viewgroup
     * @return Loading
     */
    public static Loading get(ViewGroup targetViewGroup) {
        Loading loading = new Loading();
        loading.mTargetViewGroup = targetViewGroup;
        return loading;
    }

    /**
     * 设置点击事件
     * @param reloadListener 点击事件回调
     */
    public void setReloadListener(ReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    /**
     * 显示哪个加载动画
     * @param loadingStatusClass 加载动画
     */
    public void status(final Class<? extends com.torderix.loading.callback.IStatus> loadingStatusClass) {
        if (!LoadingUtils.isMainThread()) {
            // View changes must run on the main thread, so calls from other threads are posted to
            // the main looper's Handler.
            mMainHandler.post(() -> _status(loadingStatusClass));
        } else {
            _status(loadingStatusClass);
        }

    }

    /**
     * 显示哪个加载动画
     * @param loadingStatusClass 加载动画
     */
    private void _status(final Class<? extends com.torderix.loading.callback.IStatus> loadingStatusClass) {
        if (loadingStatusClass == null) {
            return;
        }
        if (mLastStatus != null) {// 有值才停止
            mLastStatus.stop();
            LLog.e(TAG, "动画 stop：" + mLastStatus.getClass().getSimpleName());
        }
        if (mLastLoadingView != null) {// 删除上一个站位图
            mTargetViewGroup.removeView(mLastLoadingView);
            LLog.e(TAG, "删除上一个站位图：" + mLastLoadingView.getClass().getSimpleName());
        }

        // The config singleton keeps whichever context was passed first, and the IStatus it
        // returns is shared by every Loading showing that class.
        LoadingConfig protectedConfig = LoadingConfig.getInstance(mTargetViewGroup.getContext());
        com.torderix.loading.callback.IStatus protectedStatus = protectedConfig.getStatus(loadingStatusClass);
        View loadingView = protectedConfig.getLoadingView(loadingStatusClass);
        View mReloadView = protectedConfig.getReloadView(loadingStatusClass, loadingView);
        // 点击事件只负责回调，不负责隐藏
        if (mReloadView != null) {
            // The listener is read at click time, so setting it after status() still takes effect.
            mReloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReloadListener != null) {
                        mReloadListener.onReloadClick(loadingStatusClass);
                    }
                }
            });
        }
        // Recorded even when the view is null, so a status without a layout leaves nothing behind
        // and the next call stops or removes only what this one set.
        mLastLoadingView = loadingView;
        mLastStatus = protectedStatus;
        if (loadingView == null) {
            return;
        }

        try {
            mTargetViewGroup.addView(loadingView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // Index 0 puts the view first in a LinearLayout; other containers get it moved to the
            // end of the child list so it draws above the content.
            if (!(mTargetViewGroup instanceof LinearLayout)) {
                mTargetViewGroup.bringChildToFront(loadingView);
            }
            if (protectedStatus != null) {
                ImageView imageView = loadingView.findViewById(protectedStatus.getLoadingImageViewId());
                protectedStatus.start(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e(TAG, e.getMessage());
        }
    }

}
