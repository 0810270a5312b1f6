package com.torderix.metro.homebusiness_v3.entity

/**
 * Number of unread messages.
 */
data class ResultNotRedMsgEntity(
    val count: Int = 0
)
