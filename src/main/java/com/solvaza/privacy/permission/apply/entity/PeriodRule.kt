/*
 * One period rule. Its key names its PeriodCacheEntity; for example, periodTime 86400000, times 3
 * and minSpan 3600000 give "86400000-3-3600000".
 */
package com.solvaza.privacy.permission.apply.entity

/**
 * 在时间周期内，多少次拒绝后多少时间不允许再次显示的规则
 */
data class PeriodRule(
    val periodTime: Long,//触发规则的周期
    val times: Long,//该周期内允许拒绝的阈值
    val minSpan: Long//满足周期内的拒绝规则后，限制再次出现的时长
) {
    val key: String
        get() = "$periodTime-$times-$minSpan"
}
