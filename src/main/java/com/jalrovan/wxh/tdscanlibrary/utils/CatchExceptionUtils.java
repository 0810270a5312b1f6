/*
 * Replaces the process-wide default uncaught-exception handler, so a crash is shown in a Toast,
 * written to the crash log and then ends the process. init must run before a crash for the handler
 * to be active. The Toast and the log run on a fresh thread with its own Looper, while the
 * crashing thread sleeps three seconds to give that thread time before the process is killed.
 */
package com.jalrovan.wxh.tdscanlibrary.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Description : 线程意外终止类
 */
public class CatchExceptionUtils implements Thread.UncaughtExceptionHandler {

    /**
     * The default handler from before init; it is used only when the throwable is null.
     */
    private Thread.UncaughtExceptionHandler mDefaultException;
    private Context mContext;
    private static CatchExceptionUtils mInstance;

    public static CatchExceptionUtils getInstance(){
        if(mInstance == null){
            mInstance = new CatchExceptionUtils();
        }
        return mInstance;
    }

    public void init(Context context){
        mContext = context;
        //得到系统默认的异常处理器
        mDefaultException = Thread.getDefaultUncaughtExceptionHandler();
        //设置系统的默认异常处理器为我们自定义的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * @return 返回true,表示处理了异常
     * 返回false，表示没有处理异常
     */
    private boolean handlerException(Throwable e){
        // Null is the only input not handled here; every real throwable returns true.
        if(e == null){
            return false;
        }
        //收集错误信息，并且保存到本地日志文件
        final StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        // Appends each cause's trace after the main one, following getCause until it returns null.
        Throwable cause = e.getCause();
        while(cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        final String msg = stringWriter.toString();
        new Thread(){
            @Override
            public void run() {
                // Toast needs a Looper on its thread, and loop() never returns, so this thread
                // lives until the process is killed.
                Looper.prepare();
                Toast.makeText(mContext, "程序出错:" + msg.toString(), Toast.LENGTH_LONG).show();
                // 记录日志
                LogToFileUtils.crash(String.format("全局异常%s", msg));
                Looper.loop();
            }
        }.start();
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any non-null throwable takes the else branch; a null throwable with no saved handler
        // also ends up there.
        if(!handlerException(throwable) && mDefaultException != null){
            // 如果用户没有处理，则让系统默认的异常处理器来处理
            mDefaultException.uncaughtException(thread, throwable);
        }else{
            //休眠三秒钟
            try {
                // The 3000 ms pause gives the Toast and crash-log thread time to run before the
                // process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                LogToFileUtils.crash(String.format("全局异常%s", e.getMessage()));
            }catch (Exception e1){
                LogToFileUtils.crash(String.format("全局异常%s", e1.getMessage()));
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess has not already ended the process; it exits with status
            // 10.
            System.exit(10);
        }
    }
}
