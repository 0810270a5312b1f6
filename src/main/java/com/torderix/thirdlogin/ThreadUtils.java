/*
 * Runs background work on one lazily created pool of five threads with an unbounded queue, so
 * extra tasks wait instead of being rejected.
 */
package com.torderix.thirdlogin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static final int MAX_THREADS = 5;
    private static final int THREAD_ALIVE_TIME = 10;
    private static ExecutorService executorThreadPool;

    /**
     * The threads argument matters only on the first call; later calls return the existing pool
     * whatever is passed.
     */
    private static ExecutorService getFixedThreadPool(int threads) {
        if (null == executorThreadPool) {
            executorThreadPool = new ThreadPoolExecutor(threads, threads, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return executorThreadPool;
    }

    public static void runInThreadPool(Runnable r) {
        getFixedThreadPool(MAX_THREADS).execute(r);
    }
}
