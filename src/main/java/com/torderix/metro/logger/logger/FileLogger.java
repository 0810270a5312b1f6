/*
 * Writes log lines to files in a chosen directory. Each level method wraps the text through
 * MsgWrapperUtil with a level word and the caller's class and method, which it finds by walking
 * the current stack. It then hands the text to log(), which echoes it to logcat when debug is on
 * and queues the file write on ThreadUtil's single pool. setLogDirectory must be called with a
 * non-empty path first; until then the queued task finds no path and writes nothing.
 */
package com.torderix.metro.logger.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.logger.LogLevel;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.logger.LoggerConfig;
import com.torderix.metro.logger.base.AbstractLogger;
import com.torderix.metro.logger.base.IFileLogger;
import com.torderix.metro.logger.utils.MsgWrapperUtil;
import com.torderix.metro.logger.utils.Utils;
import com.torderix.metro.tools.ThreadUtil;

import java.io.File;

/**
 * 实现文件保存本地策略
 */
public class FileLogger extends AbstractLogger implements IFileLogger {
  private File mLogFileDir;
  private String mLogDirPath;
  /**
   * Read once at construction; it serves both as the free-space threshold and as the size at which
   * a new log file is started.
   */
  private final long mMaxFileSize;
  private final Context mContext;
  private static int MIN_STACK_OFFSET = 7;

  public FileLogger(Context context) {
    this.mContext = context;
    mMaxFileSize = LoggerConfig.getLogFileMaxSize();
  }

  @Override public String logDirectory() {
    return mLogDirPath;
  }

  /**
   * A null or empty path is ignored and any earlier directory is kept; a directory that does not
   * exist is created.
   */
  @Override public void setLogDirectory(String logPath) {
    if (TextUtils.isEmpty(logPath)) {
      return;
    }
    mLogDirPath = logPath;
    mLogFileDir = new File(logPath);
    if (!mLogFileDir.exists()) {
      mLogFileDir.mkdirs();
    }
  }

  @Override public void v(String tag, String msg) {
    log(LogLevel.VERBOSE, buildMsg("verbose", msg));
  }

  /**
   * isLoggable excludes DEBUG, so debug messages reach logcat only when debug is on and are never
   * written to file.
   */
  @Override public void d(String tag, String msg) {
    log(LogLevel.DEBUG, buildMsg("debug", msg));
  }

  @Override public void i(String tag, String msg) {
    log(LogLevel.INFO, buildMsg("info", msg));
  }

  @Override public void w(String tag, String msg) {
    log(LogLevel.WARN, buildMsg("warning", msg));
  }

  @Override public void e(String tag, String msg) {
    log(LogLevel.ERROR, buildMsg("error", msg));
  }

  /**
   * Unlike the console version, this does not check the debug switch. Newlines in the trace are
   * replaced by spaces so the whole exception stays on one line of the log file.
   */
  @Override public void e(String tag, Throwable throwable) {
    if (throwable == null) {
      return;
    }

    try {
      String traceMsg = Log.getStackTraceString(throwable);
      if (!TextUtils.isEmpty(traceMsg)) {
        traceMsg = traceMsg.replace("\n", " ");
      }
      StringBuilder builder = new StringBuilder();
      builder.append("Exception:").append(throwable.getMessage()).append("     ");
      builder.append("StackTrace:").append(traceMsg);

      log(LogLevel.ERROR, buildMsg("error", builder.toString()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * getClassName and getMethodName are both called from here, so their frames sit at the same
   * stack depth and the fixed offset lands on the same caller frame for each.
   */
  private String buildMsg(String priority, String msg) {
    return MsgWrapperUtil.buildMsg(mContext, priority, getClassName(), getMethodName(), msg);
  }

  public void log(LogLevel level, final String message) {
    if (isDebugEnable()) {
      Log.d("Sd-card-fileLog", message);
    }
    if (isLoggable(level)) {
      ThreadUtil.getSinglePool().execute(new Runnable() {
        @Override
        public void run() {
          // Runs on the pool thread and writes only when a directory path is set and its free
          // space exceeds the size limit.
          if (Utils.isCanWriteSDCard(mLogDirPath, mMaxFileSize)) {
            Utils.writeLog(message, mLogFileDir, mMaxFileSize);
          }
        }
      });
    }
  }

  public boolean isLoggable(LogLevel level) {
    return level != LogLevel.DEBUG;
  }

  private StackTraceElement getElement() {
    StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
    if (traceElements == null) {
      return null;
    }
    if (traceElements.length <= 0) {
      return null;
    }
    int stackOffset = getStackOffset(traceElements);
    return traceElements[stackOffset];
  }

  /**
   * 获取输出log的java类的名字
   */
  private String getClassName() {
    StackTraceElement element = getElement();
    if (element != null) {
      return element.getClassName();
    }
    return "";
  }

  /**
   * 获取输出log的方法名
   */
  public String getMethodName() {
    StackTraceElement element = getElement();
    if (element != null) {
      return element.getMethodName();
    }
    return "";
  }

  private static int getStackOffset(StackTraceElement[] trace) {
    if (trace == null || trace.length == 0) {
      return -1;
    }
    // Starts at frame seven and returns the first frame whose class is not Logger, which skips any
    // Logger wrapper frames above this class.
    for (int i = MIN_STACK_OFFSET; i < trace.length; i++) {
      StackTraceElement e = trace[i];
      String name = e.getClassName();
      if (!name.equals(Logger.class.getName())) {
        return i;
      }
    }
    return -1;
  }
}
