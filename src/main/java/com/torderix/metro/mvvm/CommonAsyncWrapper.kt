package com.torderix.metro.mvvm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description: 通用异步封装
 */

/**
 * Description: 异步task封装的抽象
 * @receiver task
 * @param onSuccess 成功回调
 */
fun <R> (suspend CoroutineScope.() -> R).asyncJob(
    scope: CoroutineScope? = null,
    onSuccess: (suspend (R) -> Unit)? = null,
    onError: (suspend (e: java.lang.Exception) -> Unit)? = null
): Job? = scope?.launch {
    try {
        // The task runs on IO. The callbacks run on the scope's own dispatcher.
        val data = withContext(Dispatchers.IO, this@asyncJob)
        onSuccess?.invoke(data)
    } catch (e: Exception) {
        onError?.invoke(e)
    }
}

/**
 * The same task as [asyncJob], for callers that write asyncJob(task, scope, onSuccess).
 */
@JvmName("asyncJobOf")
fun <R> asyncJob(
    task: suspend CoroutineScope.() -> R,
    scope: CoroutineScope? = null,
    onSuccess: (suspend (R) -> Unit)? = null,
    onError: (suspend (e: java.lang.Exception) -> Unit)? = null
): Job? = task.asyncJob(scope, onSuccess, onError)

/**
 * Description: 同步task
 * @receiver task
 */
suspend fun <R> (suspend CoroutineScope.() -> R).syncJob(): R =
    withContext(Dispatchers.IO, this)
