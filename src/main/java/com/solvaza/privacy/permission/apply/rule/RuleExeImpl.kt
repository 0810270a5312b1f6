/*
 * Decides whether a permission request may go ahead. matchRule applies checks in a fixed order.
 * With no cache it allows at once. Otherwise the whole seconds since lastTime must exceed
 * timeSpan. After that, an empty period list allows. Otherwise the period rules are scanned, and
 * the first one that decides tells the callback to delete or update the cached entry and allows.
 * If no period passes, the result is false.
 */
package com.solvaza.privacy.permission.apply.rule

import com.solvaza.privacy.permission.apply.entity.CacheEntity
import com.solvaza.privacy.permission.apply.entity.LocalPermissionRuleEntity
import com.solvaza.privacy.permission.apply.entity.PeriodCacheEntity
import com.solvaza.privacy.permission.apply.entity.PeriodRule

class RuleExeImpl : IRuleExe {
    override fun matchRule(cacheEntity: CacheEntity?, rule: LocalPermissionRuleEntity, action: IRuleExe.IRuleAction): Boolean {
        if (isFirstEnter(cacheEntity)) {
            return isAction(action)
        } else if (!isTimeSpanMatch(cacheEntity!!, rule)) {
            return false
        } else {
            println("时间间隔匹配")
        }
        if (isPeriodNull(rule)) {
            return isAction(action)
        }
        return if (isPeriodMatch(cacheEntity, rule, action)) {
            isAction(action)
        } else {
            println("周期规则不匹配")
            false
        }
    }

    private fun isAction(action: IRuleExe.IRuleAction): Boolean {
        return true
    }


    private fun isFirstEnter(cacheEntity: CacheEntity?): Boolean {
        println("首次进入")
        return cacheEntity == null
    }

    private fun isTimeSpanMatch(cacheEntity: CacheEntity, rule: LocalPermissionRuleEntity): Boolean {
        println("时间间隔不匹配")
        return (System.currentTimeMillis() - cacheEntity.lastTime) / 1000 > rule.rule.timeSpan
    }

    private fun isPeriodNull(rule: LocalPermissionRuleEntity): Boolean {
        println("周期规则为空")
        return rule.rule.periods.isEmpty()
    }

    private fun isPeriodMatch(cacheEntity: CacheEntity, rule: LocalPermissionRuleEntity, action: IRuleExe.IRuleAction): Boolean {
        println("周期规则匹配")
        val currentTime = System.currentTimeMillis()
        return periodRuleMatch(cacheEntity, rule, currentTime, action)
    }

    private fun periodRuleMatch(
        cacheEntity: CacheEntity?,
        rule: LocalPermissionRuleEntity,
        currentTime: Long,
        action: IRuleExe.IRuleAction
    ): Boolean {
        // Returns true without consulting periods when there is no cache; matchRule only reaches
        // here with a non-null cache.
        if (isCacheEntityNull(cacheEntity)) return true
        return loopPeriodRuleMatch(cacheEntity!!, rule, currentTime, action)
    }

    private fun loopPeriodRuleMatch(cacheEntity: CacheEntity, rule: LocalPermissionRuleEntity, currentTime: Long, action: IRuleExe.IRuleAction): Boolean {
        // Periods are checked in list order, and the first one that decides ends the scan, so a
        // later period is never consulted once an earlier one has no record or has expired.
        rule.rule.periods.forEach {
            val periodCacheEntity = cacheEntity.periodCaches[it.key]
            // A missing record for this period's key means there is nothing to count yet, so the
            // caller is asked to delete and the request is allowed.
            if (isPeriodCacheEntityNull(periodCacheEntity)) {
                println("周期规则无记录")
                action.onDeleteAction()
                return true
            } else if (isOverPeriodTime(currentTime, periodCacheEntity!!, it)) {
                // 超过周期则重置
                println("周期规则有记录，超过周期")
                action.onDeleteAction()
                return true
            }
            if (isInPeriodTimeAndTimes(currentTime, cacheEntity, periodCacheEntity, it)) {
                println("周期规则有记录，符合条件")
                // Unlike the reset branches, a request allowed within the period asks for the
                // entry under rule.key to be updated instead of deleted.
                action.onUpdateAction(rule.key)
                return true
            }
        }
        // Reached only when every period has a live record whose deny count or minSpan gap fails,
        // so the request is refused.
        return false
    }

    /**
     * 是否超过周期
     */
    private fun isOverPeriodTime(currentTime: Long, periodCacheEntity: PeriodCacheEntity, period: PeriodRule): Boolean {
        // Measured from the record's createTime, not lastTime: with periodTime 86400, a record
        // created 86,401 s ago counts as expired and is reset.
        return (currentTime - periodCacheEntity.createTime) / 1000 > period.periodTime
    }

    /**
     * 是否在周期内拒绝的时间和次数
     */
    private fun isInPeriodTimeAndTimes(currentTime: Long, cacheEntity: CacheEntity, periodCacheEntity: PeriodCacheEntity, period: PeriodRule): Boolean {
        // Both must hold: with times 3, two denials pass but three do not, and the whole seconds
        // since lastTime must have reached minSpan.
        val isTimes = periodCacheEntity.denyTimes < period.times
        val isTimeSpan = (currentTime - cacheEntity.lastTime) / 1000 >= period.minSpan
        return isTimes && isTimeSpan
    }

    private fun isCacheEntityNull(cacheEntity: CacheEntity?): Boolean {
        return cacheEntity == null
    }

    private fun isPeriodCacheEntityNull(periodCacheEntity: PeriodCacheEntity?): Boolean {
        return periodCacheEntity == null
    }
}
