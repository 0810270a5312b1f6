/*
 * Contract for loggers that write into a directory path the caller can set.
 */
package com.torderix.metro.logger.base;

public interface IFileLogger {
  void setLogDirectory(String logPath);

  String logDirectory();
}
