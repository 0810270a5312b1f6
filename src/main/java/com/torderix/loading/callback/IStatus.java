package com.torderix.loading.callback;

import android.widget.ImageView;

/**
 * 动画抽象类
 */

public abstract class IStatus {

    /**
     * 设置布局id
     * @return 布局id
     */
    public abstract int getLayoutId();

    public void start(ImageView imageView){
        // 根据 imageView 做动画
    }

    public void stop(){
        // 做停止动画的逻辑
    }

    /**
     * 设置动画控件
     * @return 动画viewId
     */
    public int getLoadingImageViewId(){
        return 0;
    }

    /**
     * 设置重新加载按钮
     * @return 按钮viewId
     */
    public int getReloadViewId(){
        return 0;
    }
}
