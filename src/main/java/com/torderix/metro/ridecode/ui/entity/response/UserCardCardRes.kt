/*
 * Wraps one non-null UserRideCardInfo, held in the property user.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class UserCardCardRes(

    // 卡片信息
    var user: UserRideCardInfo

)
