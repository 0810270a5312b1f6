/*
 * Interval rule holding timeSpan and an appendable list of PeriodRule, exposed read-only as
 * periods.
 */
package com.solvaza.privacy.permission.apply.entity

data class RuleEntity(
    /**
     * 两次申请权限间隔的时间
     */
    val timeSpan: Long
) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore the period
     * list.
     */
    private val _periodList = ArrayList<PeriodRule>()
    val periods: List<PeriodRule>
        get() = _periodList

    fun addPeriodRules(rules: List<PeriodRule>) {
        _periodList.addAll(rules)
    }
}
