/*
 * Contract for turning a Throwable into feedback shown through a BaseView in a given Context.
 */
package com.torderix.metro.usermanager.business.exception

import android.content.Context

import com.torderix.metro.base.mvp.BaseView

/**
 * 异常处理接口
 */
interface IHandleException {
    fun handleException(context: Context, view: BaseView, e: Throwable)
}
