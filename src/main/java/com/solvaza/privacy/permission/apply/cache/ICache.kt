/*
 * Defines entity-level cache operations keyed by CacheEntity.key. CacheHelper implements it over a
 * string channel, and LocalPermissionController reaches storage through it.
 */
package com.solvaza.privacy.permission.apply.cache

import android.content.Context
import com.solvaza.privacy.permission.apply.entity.CacheEntity

interface ICache {
    //保存实体
    fun saveEntity(context: Context, entity: CacheEntity): Boolean

    //获取实体
    fun getEntity(context: Context, key: String): CacheEntity?

    //删除实体
    fun deleteEntity(context: Context, key: String): Boolean

    //清理缓存
    fun clear(context: Context)

}
