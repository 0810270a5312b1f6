/*
 * Persisted denial history for one business and permission, serialized by CacheHelper. Its key has
 * the same format as LocalPermissionRuleEntity.key.
 */
package com.solvaza.privacy.permission.apply.entity

/**
 * 权限在缓存中的实体
 */
data class CacheEntity(
    val businessId: String,//业务线编号
    val permissionName: String,//权限名称
    val createTime: Long,//权限首次拒绝的时间
    var lastTime: Long,//最后一次上报该业务线该权限不允许的时间
    var periodCaches: MutableMap<String, PeriodCacheEntity> = LinkedHashMap<String, PeriodCacheEntity>()
) {
    val key: String
        get() = "$businessId-$permissionName"

    fun rejected(time: Long) {
        // Also adds one denial to every period; with no periods, only lastTime changes.
        lastTime = time
        periodCaches.forEach { (_, value) ->
            value.rejected(time)
        }
    }
}
