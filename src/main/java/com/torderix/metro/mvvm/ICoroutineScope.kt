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
     * Description: 设置通用携程(为空时，采用内部默认的maiScop通用携程)
     * @param coroutineScope
     **/
    fun setCoroutineScope(coroutineScope: CoroutineScope?)
}
