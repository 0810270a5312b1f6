package com.torderix.loading.callback;

import android.os.Looper;

/**
 * 工具类
 */

public class LoadingUtils {

    /**
     * 判断是否是主线程
     * @return true or false
     */
    public static boolean isMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
