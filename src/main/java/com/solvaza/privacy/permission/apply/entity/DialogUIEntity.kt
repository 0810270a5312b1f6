package com.solvaza.privacy.permission.apply.entity

/**
 * 权限解释弹窗的UI实体
 */
data class DialogUIEntity(
    val title: String,
    val msg: String,
    val leftText: String,
    val right: String
)
