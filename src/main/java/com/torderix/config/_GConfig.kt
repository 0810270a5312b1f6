package com.torderix.config

/**
 * The components' config providers, keyed by the config class each provides. No component of
 * this app registers a provider, so the table is empty and getConfig answers null.
 */
class _GConfig {

    private val providers: Map<Class<*>, IConfigProvider<*>> = emptyMap()

    @Suppress("UNCHECKED_CAST")
    fun <T> getConfig(clazz: Class<T>): T? = providers[clazz]?.providerConfig() as T?
}
