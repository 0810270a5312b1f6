/*
 * Common contract for mine top views, so that MineTopViewComponent can forward nullable menu data
 * and user info without knowing the concrete view.
 */
package com.torderix.metro.homebusiness_common.mine.widget

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.homebusiness_common.mine.IMessageComponent
import com.torderix.metro.sharedata.model.BwtUserInfo

interface ITopView  : IMessageComponent{
    fun setMenuData(moduleGroup: ModuleGroupV3?)

    fun onUserInfoChanged(userInfo: BwtUserInfo?)
}
