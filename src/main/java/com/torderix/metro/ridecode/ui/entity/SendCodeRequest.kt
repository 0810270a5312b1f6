/*
 * Immutable request data: a required phone number plus two defaulted fields.
 */
package com.torderix.metro.ridecode.ui.entity

data class SendCodeRequest(val mobile_phone: String,
                      val sms_code_len: Int = 6,
                      val sms_type: String = "16")
