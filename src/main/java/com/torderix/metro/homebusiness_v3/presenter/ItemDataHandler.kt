/*
 * Declares the two steps a list builder needs: receive the view, then turn module groups into list
 * updates.
 */
package com.torderix.metro.homebusiness_v3.presenter

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.homebusiness_common.contract.RideCodeBusinessHomeContract

/**
 * 列表的构造器
 * 虽然模板不一样，但是目的只有一个，更新列表
 */
interface ItemDataHandler {

    fun setView(view: RideCodeBusinessHomeContract.View?)

    fun loadItems(moduleGroups: List<ModuleGroupV3>)
}
