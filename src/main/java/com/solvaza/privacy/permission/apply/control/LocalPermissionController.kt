/*
 * Decides whether a permission may be requested again and records each denial, keeping one
 * CacheEntity per business-and-permission key in an ICache. A denial creates or updates that
 * entity, and a grant deletes it. The request check hands the stored entity, which may be null,
 * and the rule to RuleExeImpl, whose callbacks delete or re-save the record. Every lookup uses
 * LocalPermissionRuleEntity.key, which has the same format as CacheEntity.key, so a record saved
 * by one method is found by the others.
 */
package com.solvaza.privacy.permission.apply.control

import android.content.Context
import com.solvaza.privacy.permission.apply.cache.ICache
import com.solvaza.privacy.permission.apply.entity.CacheEntity
import com.solvaza.privacy.permission.apply.entity.LocalPermissionRuleEntity
import com.solvaza.privacy.permission.apply.entity.PeriodCacheEntity
import com.solvaza.privacy.permission.apply.rule.IRuleExe
import com.solvaza.privacy.permission.apply.rule.RuleExeImpl

/**
 * 权限操作的控制类，按规则对缓存进行控制
 */
class LocalPermissionController(
    private val context: Context,
    private val cache: ICache
) : IController {
    private val ruleExe: IRuleExe = RuleExeImpl()

    /**
     * 当前权限是否允许再次申请
     *
     * @param entity 待执行规则的实体
     */
    override fun isAllowToRequestPermission(entity: LocalPermissionRuleEntity): Boolean {
        return ruleExe.matchRule(
            cache.getEntity(
                context,
                entity.key
            ),
            entity,
            object : IRuleExe.IRuleAction {
                override fun onDeleteAction() {
                    cache.deleteEntity(context, entity.key)
                }

                override fun onUpdateAction(key: String) {
                    // The entity is reloaded by the key the rule passes, so if nothing is stored
                    // under that key the callback does nothing.
                    cache.getEntity(context, key)?.let {
                        it.rejected(System.currentTimeMillis())
                        cache.saveEntity(context, it)
                    }
                }
            })
    }

    /**
     * 用户拒绝授权后的逻辑操作
     *
     * @param entity 逻辑执行的对象
     */
    override fun userDenyPermission(entity: LocalPermissionRuleEntity): CacheEntity {
        val time = System.currentTimeMillis()
        val stored = cache.getEntity(context, entity.key)
        // A first denial builds a record with createTime and lastTime both set to now, plus one
        // PeriodCacheEntity per rule period keyed by PeriodRule.key, then saves it.
        val cacheEntity = stored ?: CacheEntity(
            entity.businessId,
            entity.permissionName,
            time,
            time,
            LinkedHashMap()
        ).apply {
            entity.rule.periods.forEach { period ->
                this.periodCaches[period.key] = PeriodCacheEntity(
                    time,
                    time,
                    1
                )
            }
            cache.saveEntity(context, this)
        }
        cacheEntity.rejected(time)
        // A record that already existed is written back after rejected. For example, a period at
        // denyTimes 2 is saved as 3.
        if (stored != null) {
            cache.saveEntity(context, cacheEntity)
        }
        return cacheEntity
    }

    override fun permissionAllowed(entity: LocalPermissionRuleEntity) {
        if (cache.getEntity(context, entity.key) != null) {
            cache.deleteEntity(context, entity.key)
        }
    }

    override fun getCacheEntity(entity: LocalPermissionRuleEntity): CacheEntity? {
        return cache.getEntity(context, entity.key)
    }
}
