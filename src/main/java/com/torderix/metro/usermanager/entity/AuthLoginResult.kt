/*
 * Login response holding the token, user info and accounts; check_status is mutable and defaults
 * to true.
 */
package com.torderix.metro.usermanager.entity

import com.torderix.metro.usermanager.entity.LoginResultInfo.MSXUserInfo

data class AuthLoginResult (
        val accounts: List<Account>?,
        val token: String?,
        val user: MSXUserInfo?,
        var check_status: Boolean = true
)
