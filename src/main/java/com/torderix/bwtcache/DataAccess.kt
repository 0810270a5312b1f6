package com.torderix.bwtcache

/**
 * 描述：存取数据流
 *
 */
interface DataAccess {
    /**
     * 保存的方法
     * @param saveParam
     * @return
     */
    suspend fun save(saveParam: SaveParam): Boolean

    /**
     * 根据请求参数load数据
     * @param loadParam load的参数
     * @return
     */
    suspend fun load(loadParam: LoadParam): String?

    /**
     * 清除数据
     */
    fun clearAll()
}
