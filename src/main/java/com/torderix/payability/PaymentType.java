package com.torderix.payability;

/**
 * Payment type enum
 */
public enum PaymentType {
  /**
   * UNKNOWN comes first, so it holds ordinal 0; keep it there.
   */
  UNKNOWN, PAY, SIGN, AUTH, REPAYMENT
}
