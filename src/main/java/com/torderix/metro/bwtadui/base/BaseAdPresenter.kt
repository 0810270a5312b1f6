package com.torderix.metro.bwtadui.base

/**
 * Presenter of an ad view: bound in attachView, released in detachView.
 */
interface BaseAdPresenter<T : BaseAdView> {
    fun attachView(view: T)

    fun detachView()
}
