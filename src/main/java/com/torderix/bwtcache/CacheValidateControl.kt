package com.torderix.bwtcache

/**
 * 描述：根据用户传入的参数判断是否过期
 *
 */
interface CacheValidateControl {
    /**
     * 提供存储的缓存时间
     * @param param 用于存储的参数
     * @return
     */
    fun provideCacheTime(param: SaveParam): String

    /**
     * 判断是否过期
     * @param time 上次更新的时间
     * @param loadParam 请求的参数
     * @return
     */
    fun isExpired(time: String, loadParam: LoadParam): Boolean
}
