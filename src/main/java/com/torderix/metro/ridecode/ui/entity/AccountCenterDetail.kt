/*
 * Holds one bank card's details; the shown card number is a String, while the raw number and ids
 * are typed Any.
 */
package com.torderix.metro.ridecode.ui.entity

data class AccountCenterDetail(
    val bank_branch_id: Any,
    val bank_card_no: Any,
    val bank_card_no_show: String,
    val bank_logo_url: String,
    val bank_name: String,
    val bank_no: Any,
    val bank_short_name: String,
    val card_bin: String,
    val card_type: Int,
    val card_type_name: String
)
