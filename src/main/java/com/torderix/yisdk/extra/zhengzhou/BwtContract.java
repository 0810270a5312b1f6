package com.torderix.yisdk.extra.zhengzhou;

/**
 * One offered pay contract as the page sees it: pay method, its name, and the user's account
 * state for it (locked, active).
 */
public class BwtContract {

  private String payMethod;
  private String payMethodName;
  private boolean locked;
  private boolean active;

  public void setPayMethod(String payMethod) {
    this.payMethod = payMethod;
  }

  public void setPayMethodName(String payMethodName) {
    this.payMethodName = payMethodName;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
