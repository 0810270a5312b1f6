package com.torderix.metro.mvvm

import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Description: ICoroutineScope
 */
interface ICoroutineScope {

    /**
     * Description: 异步封装task，仅处理服务端ApiError，网络直接抛出
     * @receiver task
     * @param onSuccess 成功回调
     */
    fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job?

    /**
     * Description: 异步封装task，仅处理服务端ApiError，网络直接抛出
     * @receiver task
     * @param onSuccess 成功回调
     * @param onError 错误回调，包含服务端ApiError及网络错误
     */
    fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: ApiException) -> Unit)?
    ): Job?

    /**
     * Description: 异步封装task，忽略异常
     * @receiver task
     * @param onSuccess 成功回调
     */
    fun <R> (suspend CoroutineScope.() -> R).execute0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job?

    /**
     * Description: 异步封装task，异常时回调onError
     * @receiver task
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun <R> (suspend CoroutineScope.() -> R).execute1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: Exception) -> Unit)?
    ): Job?


    /**
     * The same as the exec1 extension, for callers that write exec1(task, onSuccess, onError);
     * the callbacks may take a null reply / error. The function forms return nothing, so their JVM
     * signatures differ from the extensions' (which return Job?), and are synthetic, so Java subclasses
     * see only the extensions.
     */
    @JvmSynthetic
    fun <R : BaseResponse<*>, T> exec1(
        task: suspend CoroutineScope.() -> R?,
        onSuccess: (suspend (R?) -> T)?,
        onError: (suspend (e: ApiException?) -> T)? = null
    ) {
        nonNull(task).exec1({ onSuccess?.invoke(it) }, { onError?.invoke(it) })
    }

    /**
     * The same as the exec0 extension, for callers that write exec0(task, onSuccess).
     */
    @JvmSynthetic
    fun <R : BaseResponse<*>> exec0(
        task: suspend CoroutineScope.() -> R?,
        onSuccess: (suspend (R?) -> Unit)?
    ) {
        nonNull(task).exec0 { onSuccess?.invoke(it) }
    }

    /**
     * The same as the execute1 extension, for callers that write execute1(task, onSuccess, onError).
     */
    @JvmSynthetic
    fun <R> execute1(
        task: suspend CoroutineScope.() -> R,
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: Exception) -> Unit)?
    ) {
        task.execute1(onSuccess, onError)
    }

    /**
     * The same as the execute0 extension, for callers that write execute0(task, onSuccess).
     */
    @JvmSynthetic
    fun <R> execute0(
        task: suspend CoroutineScope.() -> R,
        onSuccess: (suspend (R) -> Unit)?
    ) {
        task.execute0(onSuccess)
    }

    /** A task whose null reply fails like an empty answer (ApiException without code). */
    private fun <R : BaseResponse<*>> nonNull(task: suspend CoroutineScope.() -> R?): suspend CoroutineScope.() -> R =
        { task() ?: throw ApiException(null, null) }

    /**
     * Description: 设置通用携程(为空时，采用内部默认的maiScop通用携程)
     * @param coroutineScope
     **/
    fun setCoroutineScope(coroutineScope: CoroutineScope?)
}
