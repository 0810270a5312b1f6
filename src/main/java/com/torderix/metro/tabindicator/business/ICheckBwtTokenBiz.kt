/*
 * Single-method contract for setting up token checks with a Context.
 */
package com.torderix.metro.tabindicator.business

import android.content.Context

interface ICheckBwtTokenBiz {
    /**
     * 初始化
     */
    fun initEnv(context: Context)
}
