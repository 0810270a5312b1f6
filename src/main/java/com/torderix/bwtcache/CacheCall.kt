package com.torderix.bwtcache

import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope

/**
 * 描述：缓存接口
 *
 */
interface CacheCall {
    /**
     * 通过Key和类型获取本地的type对应的缓存
     * @param key  Key
     * @param type type ： class|ParameterizeType
     * @return
     * 如果是泛型model:
     * 如果model是List,则传入 List<User>.class
     * 如果是String对象则:
     * String string = client.load(key, String.class);
     */
    suspend fun <T> load(key: String, type: Type = String::class.java): T?

    /**
     * 存储
     * @param key Key
     * @param value value
     * @param type type ： class|ParameterizeType
     * @return
     * 如果是泛型model:
     * 如果model是List,则传入 List<User>.class
     * 如果是String对象则:
     * boolean saved = client.save(key, value, String.class);
     */
    suspend fun <T> save(key: String, value: T, type: Type = String::class.java): Boolean

    /**
     * 通过Key和类型获取本地的type对应的缓存
     * @param key Key
     * @param type type ： class|ParameterizeType
     * @return
     * 如果是泛型model:
     * 如果model是List,则传入 List<User>.class
     * 如果是String对象则:
     * client.loadAsync(key, String.class);
     */
    fun <T> loadAsync(key: String, type: Type = String::class.java): suspend CoroutineScope.() -> T?

    /**
     * 存储
     * @param key Key
     * @param type type ： class|ParameterizeType
     * @param value 值
     * @return
     * 如果是泛型model:
     * 如果model是List,则传入 List<User>.class
     * 如果是String对象则:
     * client.saveAsync(key, value, String.class);
     */
    fun <T> saveAsync(
        key: String,
        value: T,
        type: Type = String::class.java
    ): suspend CoroutineScope.() -> Boolean

    /**
     * 清除key对应的缓存
     * @param key
     */
    suspend fun clear(key: String)

    /**
     * 清除所有的缓存
     */
    fun clearALl()
}
