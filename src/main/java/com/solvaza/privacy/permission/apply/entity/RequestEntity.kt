/*
 * Request describing a permission prompt; toLocalPermissionRule keeps only businessId,
 * permissionName and rule, dropping intro, explain and dialogType.
 */
package com.solvaza.privacy.permission.apply.entity

data class RequestEntity(
    val businessId: String,
    val permissionName: String,
    val intro: String? = null,
    val explain: String,
    val dialogType: String,
    val rule: RuleEntity
) {
    fun toLocalPermissionRule(): LocalPermissionRuleEntity {
        return LocalPermissionRuleEntity(businessId, permissionName, rule)
    }
}
