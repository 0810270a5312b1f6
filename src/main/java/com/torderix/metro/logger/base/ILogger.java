/*
 * Common logging contract: one method per level, an error overload for throwables, and a debug
 * switch.
 */
package com.torderix.metro.logger.base;

public interface ILogger {
  void v(String tag, String msg);

  void d(String tag, String msg);

  void i(String tag, String msg);

  void w(String tag, String msg);

  void e(String tag, String msg);

  void e(String tag, Throwable throwable);

  void setDebug(boolean enable);

  boolean isDebugEnable();
}
