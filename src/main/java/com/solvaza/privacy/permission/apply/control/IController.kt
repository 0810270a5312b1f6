package com.solvaza.privacy.permission.apply.control

import com.solvaza.privacy.permission.apply.entity.CacheEntity
import com.solvaza.privacy.permission.apply.entity.LocalPermissionRuleEntity

/**
 * 该接口是申请/申请后的权限相关业务逻辑接口
 */
interface IController {
    //用户拒绝授权后的逻辑操作
    fun userDenyPermission(entity: LocalPermissionRuleEntity): CacheEntity

    //当前权限是否允许再次申请
    fun isAllowToRequestPermission(entity: LocalPermissionRuleEntity): Boolean

    //当前权限已被系统授权
    fun permissionAllowed(entity: LocalPermissionRuleEntity)

    //获取权限的缓存实体
    fun getCacheEntity(entity: LocalPermissionRuleEntity): CacheEntity?

}
