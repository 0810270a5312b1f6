/*
 * A ViewModel base that runs suspend task lambdas through a CoroutineScopeDelegate it owns,
 * forwarding each exec and execute extension to that delegate. The init block gives the delegate
 * viewModelScope, so launched jobs follow the ViewModel's lifetime until setCoroutineScope swaps
 * the scope.
 */
package com.torderix.metro.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Description: viewModel基类
 */
open class BaseViewModel : ViewModel(), ICoroutineScope {

    private val delegate: CoroutineScopeDelegate = CoroutineScopeDelegate()

    init {
        // This runs in the base constructor, before subclass init blocks, so the delegate already
        // has a scope for the first task. viewModelScope is cancelled when the ViewModel is
        // cleared, which also cancels pending jobs.
        setCoroutineScope(this.viewModelScope)
    }

    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job? {
        // with(delegate) makes the delegate the dispatch receiver, so its member extension can be
        // called on this task.
        return with(delegate) { this@exec0.exec0(onSuccess) }
    }

    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: ApiException) -> Unit)?
    ): Job? {
        return with(delegate) { this@exec1.exec1(onSuccess, onError) }
    }


    override fun <R> (suspend CoroutineScope.() -> R).execute0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job? {
        return with(delegate) { this@execute0.execute0(onSuccess) }
    }

    override fun <R> (suspend CoroutineScope.() -> R).execute1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: Exception) -> Unit)?
    ): Job? {
        return with(delegate) { this@execute1.execute1(onSuccess, onError) }
    }

    override fun setCoroutineScope(coroutineScope: CoroutineScope?) {
        delegate.setCoroutineScope(coroutineScope)
    }

}
