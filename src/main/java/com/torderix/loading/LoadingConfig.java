/*
 * Process-wide registry of IStatus objects keyed by their class's simple name, plus a singleton
 * holding a context used to inflate status layouts. Loading looks up the status, its layout and
 * its reload view here by class.
 */
package com.torderix.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torderix.loading.callback.IStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置动画
 */

public class LoadingConfig {

    /**
     * Static, so registrations are shared by all instances; two status classes with the same
     * simple name take one slot.
     */
    private static Map<String, IStatus> statusMap = new HashMap<>();
    //单例模式配置扩展
    private static LoadingConfig mInstance;
    public static Context mContext;

    /**
     * Only the first call's context is stored; later contexts are ignored.
     */
    public static LoadingConfig getInstance(Context context){
        if(mInstance==null){
            synchronized (LoadingConfig.class){
                if(mInstance==null){
                    mInstance=new LoadingConfig(context);
                }
            }
        }
        return mInstance;
    }

    private LoadingConfig(Context context) {
        mContext=context;
    }
    /**
     * 获取上下文
     * @return 上下文
     */
    public static Context getContext(){
        return mContext;
    }
    /**
     * 新增动画
     * @param status 动画
     * @return this
     */
    public LoadingConfig addStatus(IStatus status) {
        if (status!=null){
            // A second status of the same class replaces the first.
            statusMap.put(status.getClass().getSimpleName(), status);
        }
        return this;
    }

    /**
     * 拿到点击事件
     * @param cls 状态（没网，出错等）
     * @param loadingView 加载动画
     * @return 点击事件
     */
    public View getReloadView(Class<? extends IStatus> cls, View loadingView) {
        if (cls != null && statusMap!=null) {
            String clsSimpleName=cls.getSimpleName();
            if (statusMap.containsKey(clsSimpleName)) {
                IStatus status = statusMap.get(clsSimpleName);
                if (status!=null) {
                    int reloadViewId = status.getReloadViewId();
                        // Returns null when the class is unregistered, its reload id is 0, or
                        // there is no view to search.
                        if (reloadViewId != 0 && loadingView != null) {
                            return loadingView.findViewById(reloadViewId);
                        }
                }
            }
        }
        return null;
    }

    /**
     * 根据状态拿到对应的动画
     * @param cls 状态
     * @return status
     */
    public IStatus getStatus(Class<? extends IStatus> cls) {
        if (cls!=null && statusMap!=null) {
            return statusMap.get(cls.getSimpleName());
        }
        return null;
    }

    /**
     * 拿到对应状态的布局
     * @param statusClass 状态
     * @return 布局
     */
    public View getLoadingView(Class<? extends IStatus> statusClass) {
        IStatus status;
        if (statusMap!=null && (status=statusMap.get(statusClass.getSimpleName())) != null) {
            int layoutId = status.getLayoutId();
            if (layoutId != 0) {
                // Inflated without a parent, so each call returns a new, detached view whose size
                // Loading sets when adding it; layout id 0 means no view.
                return LayoutInflater.from(mContext).inflate(layoutId, null);
            }
        }
        return null;
    }
}
