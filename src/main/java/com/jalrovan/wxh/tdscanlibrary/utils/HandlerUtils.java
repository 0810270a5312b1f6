/*
 * Keeps one shared Handler for the library, made on first use, and lets callers swap it out or
 * drop it. Swapping or dropping the handler first removes all of its pending messages and
 * callbacks.
 */
package com.jalrovan.wxh.tdscanlibrary.utils;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Description : Handler异步类
 */
public class HandlerUtils {

    private static MyHandler mHandler;

    public static abstract class MyRunnable implements Runnable{
    }

    public HandlerUtils(){

    }

    public static MyHandler getHandler() {
        if(mHandler == null){
            // The no-argument Handler constructor binds to the calling thread's Looper, so the
            // first getHandler call decides which thread runs posted work.
            mHandler = new MyHandler();
        }
        return mHandler;
    }

    public static void setHandler(MyHandler Handler) {
        // 销毁旧的Handler对象
        unInit();
        // 设置为新的Handler对象
        HandlerUtils.mHandler = Handler;
    }

    public static void unInit(){
        if(mHandler == null){
            return;
        }
        /*销毁Handler中的所有消息内容*/
        mHandler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages(null) has already removed every pending item; clearing the
        // field makes the next getHandler build a new handler.
        mHandler = null;
    }

    public static class MyHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep the Activity from being collected.
         */
        private WeakReference<Activity> mActivity;
        public MyHandler(){}
        public MyHandler(Activity mActivity){
            this.mActivity = new WeakReference<Activity>(mActivity);
        }
    }
}
