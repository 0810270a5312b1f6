package com.torderix.payability;

/**
 * Payment channel enum
 */
public enum PaymentChannel {
  /**
   * Add new channels at the end so existing ordinal() values stay unchanged.
   */
  WECHAT, ALIPAY, UNION, SUNING, CMB,WECHATAPP, UNION_PAY
}
