package com.torderix.metro.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread handler and shared background pools.
 */
public class ThreadUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static volatile ExecutorService sSinglePool;
    private static volatile ExecutorService sCachedPool;

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * One background thread: tasks run one after another in order.
     */
    public static ExecutorService getSinglePool() {
        if (sSinglePool == null) {
            synchronized (ThreadUtil.class) {
                if (sSinglePool == null) {
                    sSinglePool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return sSinglePool;
    }

    public static void runOnCachedThread(Runnable runnable) {
        if (sCachedPool == null) {
            synchronized (ThreadUtil.class) {
                if (sCachedPool == null) {
                    sCachedPool = Executors.newCachedThreadPool();
                }
            }
        }
        sCachedPool.execute(runnable);
    }
}
