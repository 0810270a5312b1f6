/*
 * Denial count and times for one rule period inside a CacheEntity; each call to rejected adds one
 * denial.
 */
package com.solvaza.privacy.permission.apply.entity

/**
 * 当前权限在对应规则周期下的信息
 */
data class PeriodCacheEntity(
    val createTime: Long,//首次被拒绝的时间
    var lastTime: Long,//上次被拒绝的时间
    var denyTimes: Int//被拒绝的次数
) {

    fun rejected(time: Long) {
        lastTime = time
        denyTimes++
    }
}
