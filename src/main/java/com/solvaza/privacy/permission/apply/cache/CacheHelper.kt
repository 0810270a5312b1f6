/*
 * Stores permission cache entities as JSON strings through an injected ICacheChannel. Gson
 * serializes each entity under its key and parses it back on read, while delete and clear go
 * straight to the channel.
 */
package com.solvaza.privacy.permission.apply.cache

import android.content.Context
import android.text.TextUtils
import com.solvaza.privacy.permission.apply.entity.CacheEntity
import com.google.gson.Gson

/**
 * 基于缓存通道实现的缓存存储操作类
 */
class CacheHelper(var cacheChannel: ICacheChannel) : ICache {

    override fun saveEntity(context: Context, entity: CacheEntity): Boolean {
        val value = Gson().toJson(entity)
        cacheChannel.put(entity.key, value)
        return true
    }

    override fun getEntity(context: Context, key: String): CacheEntity? {
        val json = cacheChannel.get(key)
        // A missing or empty stored value returns null instead of being passed to Gson.
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, CacheEntity::class.java)
    }

    override fun deleteEntity(context: Context, key: String): Boolean {
        cacheChannel.remove(key)
        return true
    }

    override fun clear(context: Context) {
        cacheChannel.clear()
    }
}
