/*
 * Ties an ad view, a set of RxJava subscriptions and a main-thread coroutine scope to the
 * attach/detach lifecycle. attachView must run first: it revives the scope if an earlier detach
 * cancelled it, registers this presenter with a CoroutineScopeDelegate and creates the disposable
 * container. The exec and execute helpers forward suspend blocks to that delegate. detachView
 * clears the subscriptions, cancels the scope and drops the view.
 */
package com.torderix.metro.bwtadui.base

import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.model.BaseResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

abstract class AbstractAdPresenter<T : BaseAdView>: BaseAdPresenter<T>, ICoroutineScope,
    CoroutineScope {

    /**
     * Replaced in attachView once cancelled, because a cancelled MainScope cannot start new
     * coroutines; coroutineContext reads this field on every access, so it follows the newest
     * scope.
     */
    private var mainScope =  MainScope()

    var view : T? = null
        private set

    protected var mCompositeDisposable: CompositeDisposable? = null

    override fun attachView(view: T) {
        if (!mainScope.isActive) {
            mainScope = MainScope()
        }
        // Registers this presenter as the delegate's scope before any exec or execute call can use
        // it.
        setCoroutineScope(this@AbstractAdPresenter)
        this.view = view
        mCompositeDisposable = CompositeDisposable()
    }

    override fun detachView() {
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable!!.isDisposed) {
                mCompositeDisposable!!.clear()
                mCompositeDisposable = null
            }
        }
        // Cancels this presenter's own scope, which is the Job of mainScope, so coroutines started
        // in it stop once the view is gone; the next attachView creates a fresh scope.
        cancel()
        view = null
    }

    /**
     * 添加 请求流
     * @param disposable
     */
    protected fun addDisposable(disposable: Disposable?) {
        // The disposable is silently dropped before attachView or after detachView, because the
        // container is null then.
        if (null != disposable && null != mCompositeDisposable) {
            mCompositeDisposable!!.add(disposable)
        }
    }

    /**
     * 移除 请求流
     * @param disposable
     */
    protected fun removeDisposable(disposable: Disposable?) {
        if (null != disposable && null != mCompositeDisposable) {
            mCompositeDisposable!!.remove(disposable)
        }
    }

    /**
     * Disposes one subscription directly, whether or not it was added to the container.
     */
    protected fun dispose(disposable: Disposable?) {
        if (null != disposable && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**

     * 执行一个挂起函数。(抛异常版)

     *

     * @receiver 挂起函数

     * @param onSuccess 成功回调
     */
    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job = with(scopeDelegate) { this@exec0.exec0(onSuccess) }!!

    /**

     * 执行一个挂起函数。(返回错误封装体版)

     *

     * @receiver 挂起函数

     * @param onSuccess 成功回调

     * @param onError 失败回调
     */
    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (ApiException) -> Unit)?
    ): Job = with(scopeDelegate) { this@exec1.exec1(onSuccess, onError) }!!
    /**

     * 执行一个挂起函数。(抛异常版)

     *

     * @receiver 挂起函数

     * @param onSuccess 成功回调
     */

    override fun <R> (suspend CoroutineScope.() -> R).execute0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job = with(scopeDelegate) { this@execute0.execute0(onSuccess) }!!
    /**

     * 执行一个挂起函数。(返回错误封装体版)

     *

     * @receiver 挂起函数

     * @param onSuccess 成功回调

     * @param onError 失败回调
     */

    override fun <R> (suspend CoroutineScope.() -> R).execute1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (e: java.lang.Exception) -> Unit)?
    ): Job = with(scopeDelegate) { this@execute1.execute1(onSuccess, onError) }!!


    /**
     * attachView calls this with this presenter.
     */
    override fun setCoroutineScope(coroutineScope: CoroutineScope?) {
        scopeDelegate.setCoroutineScope(coroutineScope)
    }
    /**
     * Shared by all four exec/execute helpers, whose !! throws if the delegate returns null.
     */
    private val scopeDelegate = CoroutineScopeDelegate()
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
}
