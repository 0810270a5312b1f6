/*
 * Rule input for one permission. The key joins businessId and permissionName to find the cached
 * record, for example "chat-CAMERA".
 */
package com.solvaza.privacy.permission.apply.entity

/**
 * 本地权限操作数据实体
 */
data class LocalPermissionRuleEntity(
    val businessId: String,//业务线编号
    val permissionName: String,//权限名称
    val rule: RuleEntity//规则
) {
    val key: String
        get() = "$businessId-$permissionName"
}
