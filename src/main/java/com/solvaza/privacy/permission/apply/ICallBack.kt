/*
 * Reports a permission result, and onDenied may carry the controller's cached rule state.
 */
package com.solvaza.privacy.permission.apply

import com.solvaza.privacy.permission.apply.entity.CacheEntity

interface ICallBack {
    fun onGranted()
    fun onDenied(cacheEntity: CacheEntity? = null)
}
