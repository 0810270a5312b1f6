/*
 * Groups the string error codes for an expired ride code and an expired certificate.
 */
package com.torderix.metro.ridecode.ui.business.termticket

object TermConstant {
    /**
     * 乘车码失效错误码
     */
    const val TICKET_EXPIRE_FAIL = "1003"
    /**
     * 证书失效错误码
     */
    const val CERT_EXPIRE_FAIL = "10008"
}
