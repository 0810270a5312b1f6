/*
 * Appends timestamped lines to a daily log file or a daily crash file, kept in a TDScan folder on
 * external storage when it is mounted and in the app's internal files otherwise. init must run
 * first: write and crash do nothing until it has set the Context and instance, and both also do
 * nothing while Constant.LogSwitch is false. Each line starts with the caller's class, method and
 * line from getFunctionInfo, which also sets the logcat tag. On init, a daily log larger than the
 * cap is rotated into at most two backup files.
 */
package com.jalrovan.wxh.tdscanlibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.jalrovan.wxh.tdscanlibrary.other.Constant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description : Log日志工具类
 */
public class LogToFileUtils {
    private static final String MY_TAG = "LogToFileUtils";

    /*记录到文件的一个log*/
    private static String tag;

    /**
     * Shared by init, write and crash. Each write or crash points it at its own file, so init's
     * already-done check tests whichever file was written last.
     */
    private static File logFile;

    private static LogToFileUtils instance;

    private static Context mContext;

    /*日志大小最大容量*/
    private final static int LOG_MAX_SIZE = 3 * 100 * 1024 * 1024;

    /*用来格式化日期,记录时间*/
    private static SimpleDateFormat logSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /*用来格式化日期，作为文件名*/
    private static SimpleDateFormat fileSDF = new SimpleDateFormat("yyyyMMdd");

    /**
     * Description : 初始化日志工具类
     */
    public static void init(Context context){
        Log.i(MY_TAG, "init ...");

        // 判断 Context 是否为空 与是否已经初始化过
        if(mContext != null && instance != null &&logFile != null && logFile.exists()){
            // Returns early only when everything is set and the last used file still exists;
            // otherwise init runs again with the new context.
            Log.i(MY_TAG, "LogToFileUtils has been init ...");
            return;
        }

        mContext = context;
        instance = new LogToFileUtils();

        // Today's file, named yyyyMMdd.txt.
        logFile = getLogFile();
        Log.i(MY_TAG, "LogFilePath is: " + logFile.getPath());
        long logNowSize = getFileSize(logFile);

        Log.d(MY_TAG, "Log max size is: " + Formatter.formatFileSize(context, LOG_MAX_SIZE));
        Log.i(MY_TAG, "log now size is: " +Formatter.formatFileSize(context, logNowSize));

        // LOG_MAX_SIZE is 3 * 100 * 1024 * 1024 = 314,572,800 bytes (300 MiB). Rotation happens
        // only here, once per init, and only when the file is strictly larger than that.
        if(LOG_MAX_SIZE < logNowSize){
            resetLogFile();
        }
    }

    /**
     * Description : 写日志
     */
    public static synchronized void write(Object content){
        if(!Constant.LogSwitch){
            return;
        }
        /*定义日志文件*/
        logFile = getLogFile();

        // logFile was just pointed at today's file, so lines written after the date changes go to
        // the new day's file; a file that could not be created fails the exists() check.
        if(mContext == null || instance == null || logFile == null || !logFile.exists()){
            Log.e(MY_TAG, "Initialization failure !!!");
            return;
        }
        // content must be non-null, because toString on null throws before the try and outside any
        // catch.
        String logFormatStr = getFunctionInfo() + " - " + content.toString();
        Log.i(tag, logFormatStr);
        try {
            // Opens the file in append mode and closes it after each line, which ends with CRLF.
            BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
            bw.write(logFormatStr);
            bw.write("\r\n");
            bw.flush();
            bw.close();
        } catch (Exception e) {
            Log.e(tag, "Write failure !!! " + e.toString());
        }
    }

    public static synchronized void crash(Object content){
        if(!Constant.LogSwitch){
            return;
        }
        /*定义日志文件*/
        logFile = getCrashFile();

        if(mContext == null || instance == null || logFile == null || !logFile.exists()){
            Log.e(MY_TAG, "Initialization failure !!!");
            return;
        }
        String logFormatStr = getFunctionInfo() + " - " + content.toString();
        Log.i(tag, logFormatStr);
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
            bw.write(logFormatStr);
            bw.write("\r\n");
            bw.flush();
            bw.close();
        } catch (Exception e) {
            Log.e(tag, "Write failure !!! " + e.toString());
        }
    }

    /**
     * Description : 重置日志文件
     */
    private static void resetLogFile() {
        Log.i(MY_TAG, "Reset Log File ... ");
        /*生成二级及第三级日志文件*/
        File secGPSLogFile = new File(logFile.getParent() + "/secLog.txt");
        File threeGPSLogFile = new File(logFile.getParent() + "/threeLog.txt");

        // There are three cases. With no backups, current becomes secLog. With only secLog, secLog
        // moves to threeLog and current becomes secLog. Otherwise threeLog is deleted, secLog
        // moves into its place and current becomes secLog.
        if(!secGPSLogFile.exists() && !threeGPSLogFile.exists()){
            logFile.renameTo(secGPSLogFile);
        } else if (secGPSLogFile.exists() && !threeGPSLogFile.exists()){
            secGPSLogFile.renameTo(threeGPSLogFile);
            logFile.renameTo(secGPSLogFile);
        } else {
            threeGPSLogFile.delete();
            secGPSLogFile.renameTo(threeGPSLogFile);
            secGPSLogFile.delete();
            logFile.renameTo(secGPSLogFile);
        }

        try {
            // renameTo leaves logFile pointing at the original path, so this makes a fresh empty
            // file there.
            logFile.createNewFile();
        } catch (Exception e) {
            Log.e(MY_TAG, "Create log file failure !!! " + e.toString());
        }
    }

    /**
     * Description : 获取当前文件大小
     */
    private static long getFileSize(File logFile) {
        if(logFile.exists()){
            try {
                FileInputStream fs = new FileInputStream(logFile);
                try {
                    // available() gives the bytes left to read, which here is the whole file since
                    // nothing has been read yet.
                    return fs.available();
                } finally {
                    fs.close();
                }
            } catch (Exception e) {
                Log.e(MY_TAG, e.toString());
            }
        }
        // A missing file and a read error both report 0, so neither causes a rotation.
        return 0;
    }

    private static File getLogFile(){
        File FilePath;
        /*如果外部储存存在，则将文件保存至外部储存，反之放在内部储存*/
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            FilePath = new File(Environment.getExternalStorageDirectory().getPath() + "/TDScan/Log/");
        }else{
            FilePath = new File(mContext.getFilesDir().getPath() + "/TDScan/Log/");
        }
        if(!FilePath.exists()) {
            FilePath.mkdirs();
        }

        String fileDateName = getNowString(fileSDF);
        // yyyyMMdd gives eight characters for a four-digit year; any other length returns null.
        if(fileDateName.length() != 8){
            return null;
        }

        File logFile = new File(FilePath.getPath() + "/" + fileDateName + ".txt");
        // A failed create is only logged; the File is still returned, and callers check exists().
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                Log.e(MY_TAG, "Create log file failure !!! " + e.toString());
            }
        }
        return logFile;
    }

    private static File getCrashFile(){
        File FilePath;
        /*如果外部储存存在，则将文件保存至外部储存，反之放在内部储存*/
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            FilePath = new File(Environment.getExternalStorageDirectory().getPath() + "/TDScan/Crash/");
        }else{
            FilePath = new File(mContext.getFilesDir().getPath() + "/TDScan/Crash/");
        }
        if(!FilePath.exists()) {
            FilePath.mkdirs();
        }

        // Named yyyyMMdd-crash.txt, one per day, in a Crash folder kept apart from the Log folder.
        File logFile = new File(FilePath.getPath() + "/" + fileSDF.format(new Date()) + "-crash.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                Log.e(MY_TAG, "Create log file failure !!! " + e.toString());
            }
        }
        return logFile;
    }

    private static String getNowString(SimpleDateFormat sdf){
        return sdf.format(new Date());
    }

    /**
     * Description : 获取当前方法信息
     */
    private static String getFunctionInfo(){
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if(stackTraceElements == null){
            return null;
        }
        for(StackTraceElement traceElement : stackTraceElements) {
            // Skips native frames, java.lang.Thread frames such as getStackTrace itself, and this
            // class's own frames, so the first frame left is the code that called write or crash.
            // instance must be non-null here, which write and crash check first.
            if (!traceElement.isNativeMethod() && !traceElement.getClassName().equals(Thread.class.getName()) && !traceElement.getClassName().equals(instance.getClass().getName())) {
                // Read right afterwards as the logcat tag in write and crash, so it must be set
                // before their Log.i call; it stays null until the first line is logged.
                tag = traceElement.getFileName();
                // A call from the download thread, for example, gives "[time
                // com.jalrovan.wxh.tdscanlibrary.utils.DownloadUtils$1 run Line:n]" with the tag
                // "DownloadUtils.java".
                return "[" + logSDF.format(new Date())
                        + " " + traceElement.getClassName()
                        + " " + traceElement.getMethodName()
                        + " Line:" + traceElement.getLineNumber() + "]";
            }
        }
        // If no frame qualifies, null is returned and the line's prefix prints as "null".
        return null;
    }
}
