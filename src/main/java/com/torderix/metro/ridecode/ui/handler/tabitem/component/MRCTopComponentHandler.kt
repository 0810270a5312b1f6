package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.view.View

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3

/**
 * 乘车码顶部组件（余额、前无信息，电子车牌...）
 */
interface MRCTopComponentHandler {

    /**
     * 创建顶部组件
     * @param context Context?
     * @param module ModuleGroupV3?
     * @return View?
     */
    fun createTopComponent(context: Context?, module: ModuleGroupV3?): View?

    /**
     * 开始组件动画，如余额组件中的中转信息的动画
     */
    fun startTopComponentAnimation()

    /**
     * 暂停组件动画，如余额组件中的中转信息的动画
     */
    fun pauseTopComponentAnimation()

}
