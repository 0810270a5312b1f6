/*
 * Adds connectivity helpers on a nullable BaseApplication that either run a lambda only in the
 * matching network state or return that state as a Boolean. It also adds a Resource extension that
 * runs a block only when the status is CLOSURE.
 */
@file:JvmName("NetUtilKt")

package com.torderix.metro.ridecode.core.util

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.network.coroutines.Resource
import com.torderix.metro.network.interceptor.DefaultRequestInterceptor

/**
 * 检查网络状态
 */
fun BaseApplication?.isNotConnected(block: () -> Unit) {

    if (!DefaultRequestInterceptor.isConnected(this)) {
        block.invoke()
    }
}

/**
 * 检查网络状态
 */
fun BaseApplication?.isConnected(block: () -> Unit) {

    if (DefaultRequestInterceptor.isConnected(this)) {
        block.invoke()
    }
}


fun BaseApplication?.isNotConnected(): Boolean {

    return !DefaultRequestInterceptor.isConnected(this)
}

fun BaseApplication?.isConnected(): Boolean {

    return DefaultRequestInterceptor.isConnected(this)
}


/**
 * Returns the same receiver so calls can be chained; a null block is skipped even when the status
 * is CLOSURE.
 */
inline fun <R, reified  T : Resource<out R>> T.onClose(noinline block: ((T.() -> Unit)?)): T {
    if (Resource.Status.CLOSURE === this.status) {
        block?.invoke(this)
    }
    return this
}
