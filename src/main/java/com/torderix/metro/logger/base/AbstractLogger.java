/*
 * Base logger that stores the debug switch shared by all subclasses; the switch starts off
 * disabled.
 */
package com.torderix.metro.logger.base;

public abstract class AbstractLogger implements ILogger {
  private boolean mDebug = false;

  @Override public void setDebug(boolean enable) {
    mDebug = enable;
  }

  @Override public boolean isDebugEnable() {
    return mDebug;
  }
}
