package com.torderix.biz.ridecodesdk.business.nanchang.presenter

import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView

/**
 * The presenters here call getView() as Java callers do; AbstractPresenter exposes it as the
 * Kotlin property view.
 */
internal fun <T : BaseView> AbstractPresenter<T>.getView(): T? = view
