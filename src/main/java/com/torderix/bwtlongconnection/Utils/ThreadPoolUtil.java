/*
 * Runs tasks on one static thread pool built at class load, or posts them to the Android main
 * thread through a Handler on the main Looper. The Handler is created on first use and then
 * reused.
 */
package com.torderix.bwtlongconnection.Utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    private ThreadPoolUtil() {

    }

    /**
     * 核心线程数量，可以同时执行的线程数量,没有满的话,一直创建线程执行
     */
    private static final int CORE_POOL_SIZE = 5;

    /**
     *  池中所允许的最大线程数，针对队列已经满了
     */
    private static final int MAX_POOL_SIZE = 100;

    /**
     * 空闲线程的保持活动时间（单位为秒），超时后空闲的非核心线程被销毁
     */
    private static final int KEEP_ALIVE_TIME = 1000 * 10;

    /**
     * 阻塞队列
     */
    private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);

    /**
     * 线程工厂,对生成的线程进行命名,
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 0 in creation order across the whole pool.
            return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
        }
    };

    /**
     * 创建线程池对象
     */
    private static final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * 执行线程
     *
     * @param runnable 将要执行的线程
     */
    public static void execute(Runnable runnable) {
        // With 5 core threads and a queue of 10, a 16th concurrent task starts an extra thread, up
        // to 100 threads. Past 100 running and 10 waiting, the default policy throws
        // RejectedExecutionException. KEEP_ALIVE_TIME is read as seconds, so idle extra threads
        // live 10000 seconds.
        threadPool.execute(runnable);
    }

    public static void executeDelayed(final Runnable runnable, final long delay) {
        try {
            // The calling thread sleeps for delay milliseconds before the task is queued.
            Thread.sleep(delay);
            threadPool.execute(runnable);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the task is never submitted.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    private static Handler sMainHandler = null;

    public static void executeOnMainDelayed(final Runnable runnable, final long delay) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }

        // delay is in milliseconds, and the runnable runs on the main thread.
        sMainHandler.postDelayed(runnable, delay);
    }

    public static void executeOnMain(final Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }

        sMainHandler.post(runnable);
    }

    public static void execute(FutureTask futureTask) {
        threadPool.execute(futureTask);
    }

    public static void cancel(FutureTask futureTask) {
        // Passing true interrupts the pool thread if the task is already running.
        futureTask.cancel(true);
    }

}
