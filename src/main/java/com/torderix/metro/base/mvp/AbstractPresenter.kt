/*
 * Base presenter that ties a view, an RxJava CompositeDisposable and a MainScope coroutine scope
 * to the attach/detach lifecycle. attachView must come first. It renews the scope if it was
 * cancelled, hands this presenter to the coroutine delegate, stores the view and creates a fresh
 * disposable container. Before attach and after detach, addDisposable does nothing. detachView
 * clears the container, cancels the scope and drops the view. The four exec/execute overrides
 * forward the block to CoroutineScopeDelegate and require it to return a non-null Job.
 */
package com.torderix.metro.base.mvp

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

abstract class AbstractPresenter<T : BaseView> : BasePresenter<T>, CoroutineScope, ICoroutineScope {
    protected var mCompositeDisposable: CompositeDisposable? = null
    /**
     * This is a var so that attachView can swap in a new scope after a detach has cancelled the
     * old one.
     */
    private var mainScope = MainScope()

    private val coroutineScopeDelegate = CoroutineScopeDelegate()

    var view: T? = null
        /**
         * Renaming the JVM getter avoids a signature clash with the explicit getView() below.
         */
        @JvmName("peekView") get
        private set

    /** The attached view (null before attach and after detach); callers read it as view or getView(). */
    fun getView(): T? = view

    /**
     * The scope is read on each access, so cancel() and launches always use the current mainScope.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun setCoroutineScope(coroutineScope: CoroutineScope?) {
        coroutineScopeDelegate.setCoroutineScope(coroutineScope)
    }

    override fun attachView(view: T) {
        // Routes the exec and execute helpers through this presenter's scope, so detachView
        // cancels their jobs. A scope cancelled by an earlier detach is replaced with a fresh one.
        if (!mainScope.isActive) {
            mainScope = MainScope()
        }
        setCoroutineScope(this)

        this.view = view
        mCompositeDisposable = CompositeDisposable()
    }

    override fun detachView() {
        // clear() disposes every held disposable. The field is then nulled, so addDisposable
        // ignores new items until the next attach.
        mCompositeDisposable?.run {
            if (!isDisposed) {
                mCompositeDisposable?.clear()
                mCompositeDisposable = null
            }
        }

        // CoroutineScope.cancel() on this presenter cancels mainScope's job, because
        // coroutineContext comes from mainScope.
        cancel()
        view = null
    }

    /**
     * A null disposable, or a call made while no container exists, is silently ignored.
     */
    protected fun addDisposable(disposable: Disposable?) {
        disposable?.run {
            mCompositeDisposable?.add(disposable)
        }

    }

    /**
     * CompositeDisposable.remove also disposes the item it removes.
     */
    protected fun removeDisposable(disposable: Disposable?) {
        disposable?.run {
            mCompositeDisposable?.remove(disposable)
        }
    }

    /**
     * Disposes the item directly, without touching the container.
     */
    protected fun dispose(disposable: Disposable?) {
        disposable?.run {
            if (!isDisposed) {
                disposable.dispose()
            }
        }
    }

    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job {
        val block = this
        // The delegate's result is nullable, and !! turns a null into a NullPointerException here.
        // The same holds for the three overrides below.
        return with(coroutineScopeDelegate) { block.exec0(onSuccess) }!!
    }

    override fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R).exec1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (ApiException) -> Unit)?
    ): Job {
        val block = this
        return with(coroutineScopeDelegate) { block.exec1(onSuccess , onError) }!!
    }

    override fun <R> (suspend CoroutineScope.() -> R).execute0(
        onSuccess: (suspend (R) -> Unit)?
    ): Job {
        val block = this
        return with(coroutineScopeDelegate) { block.execute0(onSuccess) }!!
    }

    override fun <R> (suspend CoroutineScope.() -> R).execute1(
        onSuccess: (suspend (R) -> Unit)?,
        onError: (suspend (Exception) -> Unit)?
    ): Job {
        val block = this
        return with(coroutineScopeDelegate) { block.execute1(onSuccess, onError) }!!
    }
}
