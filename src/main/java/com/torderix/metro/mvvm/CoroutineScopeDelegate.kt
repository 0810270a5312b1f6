/*
 * Launches task lambdas in a stored scope, or in a fresh MainScope when none is set. exec0 and
 * execute0 forward to exec1 and execute1 with a null error handler. The exec variants pass
 * BaseResponse tasks to the network async helper. The execute variants use asyncJob, which runs
 * the task on Dispatchers.IO and passes any Exception to onError, or drops it when onError is
 * null.
 */
package com.torderix.metro.mvvm

import com.torderix.metro.network.coroutines.async
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

/**
 * Description: 公共协程代理
 */
open class CoroutineScopeDelegate : ICoroutineScope {

    private var mCoroutineScope: CoroutineScope? = null

    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job? {
        return this.exec1(onSuccess, null)
    }

    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: ApiException) -> Unit)?
    ): Job? {
        // With no scope set, each call builds its own MainScope, so separate calls then share no
        // parent job.
        return this.async(
            mCoroutineScope ?: MainScope(),
            onSuccess,
            onError
        )
    }

    override fun <R> (suspend CoroutineScope.() -> R).execute0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job? {
        return this.execute1(onSuccess, null)
    }

    override fun <R> (suspend CoroutineScope.() -> R).execute1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: Exception) -> Unit)?
    ): Job? {
        return this.asyncJob(
            scope = mCoroutineScope ?: MainScope(),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    override fun setCoroutineScope(coroutineScope: CoroutineScope?) {
        mCoroutineScope = coroutineScope
    }
}
