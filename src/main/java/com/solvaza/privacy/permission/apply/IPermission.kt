package com.solvaza.privacy.permission.apply

import com.solvaza.privacy.permission.apply.entity.RequestEntity

/**
 * 权限操作接口
 */
interface IPermission {
    /**
     * 检测权限情况
     *
     * @param callback 校验结果回调
     * @param permission 需要校验的权限，支持同时校验多个
     */
    fun checkPermission(callback: ICallBack, vararg permission: String)

    /**
     * 请求权限应使用此方法
     *
     * @param request 请求参数实体
     * @param callback 权限申请结果回调
     */
    fun requestPermission(request: RequestEntity, callback: ICallBack)
}
