/*
 * Wraps a single non-null pay account number, the only field this request carries.
 */
package com.torderix.metro.ridecode.ui.entity

data class PaymentSortRequest(
    val pay_account_no: String
)
