/*
 * Raw string key-value storage beneath CacheHelper; fileName is the name passed to KvTool.obtain.
 */
package com.solvaza.privacy.permission.apply.cache

interface ICacheChannel {
    companion object {
        const val fileName = "business_permission_file"
    }

    fun put(key: String, value: String): Boolean
    fun get(key: String): String
    fun remove(key: String)
    fun clear()
}
