/*
 * Pairs a user type with an integer operate type, and both are nullable.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.entity

data class OperateUserInfoEntity(
    val user_type: String?,
    val operate_type:  Int?)
