/*
 * Contract for a component that supplies its configuration object; T is covariant, so a provider
 * of a subtype also serves as a provider of the supertype.
 */
package com.torderix.config

interface IConfigProvider<out T> {

    /**
     * 提供组件参数配置
     */
    fun providerConfig(): T

}
