/*
 * Holds one account record. Every field is a nullable String, including balance and times, so
 * nothing is parsed here.
 */
package com.torderix.metro.usermanager.entity

data class Account(
    val accountId: String?,
    val accountType: String?,
    val balance: String?,
    val bankAccountNo: String?,
    val bankId: String?,
    val cityId: String?,
    val defaultAccount: String?,
    val lastUpdateTime: String?,
    val openTime: String?,
    val userId: String?
)
