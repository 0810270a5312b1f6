/*
 * Console logger that passes every level to a LogcatPrettyFormat with the matching LogLevel, but
 * only while the inherited debug switch is on; with the switch off, every level call returns
 * without doing anything.
 */
package com.torderix.metro.logger.logger;

import android.util.Log;

import com.torderix.metro.logger.LogLevel;
import com.torderix.metro.logger.LogcatPrettyFormat;
import com.torderix.metro.logger.base.AbstractLogger;

public class ConsoleLogger extends AbstractLogger {
  private LogcatPrettyFormat mPrettyFormat;

  public ConsoleLogger() {
    mPrettyFormat = new LogcatPrettyFormat();
  }

  /**
   * Recreates the formatter if the field is ever null, so the level methods never dereference a
   * null.
   */
  public LogcatPrettyFormat getPrettyFormat() {
    if (mPrettyFormat == null) {
      mPrettyFormat = new LogcatPrettyFormat();
    }
    return mPrettyFormat;
  }

  @Override public void v(String tag, String msg) {
    if (isDebugEnable()) {
      getPrettyFormat().formatMessage(LogLevel.VERBOSE, tag, msg);
    }
  }

  @Override public void d(String tag, String msg) {
    if (isDebugEnable()) {
      getPrettyFormat().formatMessage(LogLevel.DEBUG, tag, msg);
    }
  }

  @Override public void i(String tag, String msg) {
    if (isDebugEnable()) {
      getPrettyFormat().formatMessage(LogLevel.INFO, tag, msg);
    }
  }

  @Override public void w(String tag, String msg) {
    if (isDebugEnable()) {
      getPrettyFormat().formatMessage(LogLevel.WARN, tag, msg);
    }
  }

  @Override public void e(String tag, String msg) {
    if (isDebugEnable()) {
      getPrettyFormat().formatMessage(LogLevel.ERROR, tag, msg);
    }
  }

  /**
   * Skipped when debug is off or the throwable is null; otherwise the throwable's message and its
   * full stack trace text are joined into one ERROR message.
   */
  @Override public void e(String tag, Throwable throwable) {
    if (!isDebugEnable()) {
      return;
    }

    if (throwable == null) {
      return;
    }

    try {
      StringBuilder builder = new StringBuilder();
      builder.append("throwMessage: ").append(throwable.getMessage()).append("    ");
      builder.append("tracesMessage: ").append(Log.getStackTraceString(throwable));

      getPrettyFormat().formatMessage(LogLevel.ERROR, tag, builder.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
