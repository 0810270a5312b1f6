/*
 * Exposes one static getConfig that forwards every class lookup to a single shared _GConfig
 * instance.
 */
package com.torderix.config

object BwtConfig {

    private val _GConfig = _GConfig()

    @JvmStatic
    fun<T> getConfig(clazz: Class<T>) = _GConfig.getConfig(clazz)
}
