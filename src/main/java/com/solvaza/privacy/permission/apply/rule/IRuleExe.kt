/*
 * Decides from cached history (null if none) and a local rule whether a request may go ahead;
 * IRuleAction receives update-by-key or delete callbacks.
 */
package com.solvaza.privacy.permission.apply.rule

import com.solvaza.privacy.permission.apply.entity.CacheEntity
import com.solvaza.privacy.permission.apply.entity.LocalPermissionRuleEntity

interface IRuleExe {

    fun matchRule(cacheEntity: CacheEntity?, rule: LocalPermissionRuleEntity, action: IRuleAction): Boolean

    interface IRuleAction {
        fun onUpdateAction(key: String)

        fun onDeleteAction()
    }
}
