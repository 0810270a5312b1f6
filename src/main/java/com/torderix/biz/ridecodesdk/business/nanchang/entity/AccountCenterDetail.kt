/*
 * Holds a bank card's display fields; bank_branch_id, bank_card_no and bank_no are typed Any, so
 * callers must check their runtime type.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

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
