/*
 * Wraps a top view for the mine page. It picks the concrete view once, from JSON held in the
 * module group's remark, and then forwards menu data, user info and red-dot state to it. The
 * choice is fixed on the first setMenuData call, and later calls reuse the same instance.
 * setMenuData must run before getView, onUserInfoChanged or setRedDotShow, because those read the
 * lateinit mineTopView.
 */
package com.torderix.metro.homebusiness_common.mine

import android.content.Context
import android.view.View
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.metro.homebusiness_common.mine.entity.MineShowStyleEntity
import com.torderix.metro.homebusiness_common.mine.entity.MineTopStyle
import com.torderix.metro.homebusiness_common.mine.widget.DefaultMineTopView
import com.torderix.metro.homebusiness_common.mine.widget.ITopView
import com.torderix.metro.homebusiness_common.mine.widget.SpaceMineTopView
import com.torderix.metro.sharedata.model.BwtUserInfo
import com.google.gson.Gson

class MineTopViewComponent(val context: Context) : BaseComponent(context), IMessageComponent {
    private lateinit var mineTopView:ITopView
    override fun setMenuData(moduleGroup: ModuleGroupV3) {
        // Example: a remark of {"showStyle":"space"} yields SpaceMineTopView. An empty remark, a
        // null parse result, or any other showStyle yields DefaultMineTopView.
        if (!::mineTopView.isInitialized) {
            if (moduleGroup.remark.isNotNullOrEmpty()) {
                val styleEntity  = Gson().fromJson(moduleGroup.remark, MineShowStyleEntity::class.java)
                if (styleEntity != null) {
                    mineTopView = when (styleEntity.showStyle) {
                        MineTopStyle.STYLE_SPACE -> {
                            SpaceMineTopView(context)
                        }
                        else -> {
                            //具备兼容其他topview 的入口
                            DefaultMineTopView(context)
                        }
                    }
                } else {
                    mineTopView = DefaultMineTopView(context)
                }
            } else {
                mineTopView = DefaultMineTopView(context)
            }
        }

        // This runs on every call, including the first, so the newly chosen view gets its data at
        // once.
        mineTopView.setMenuData(moduleGroup)
    }

    override fun onUserInfoChanged(userInfo: BwtUserInfo) {
        mineTopView.onUserInfoChanged(userInfo)
    }

    override fun getView(): View {
        // The cast works for SpaceMineTopView, which is a FrameLayout.
        return mineTopView as View
    }

    override fun setRedDotShow(isShow: Boolean) {
        mineTopView.setRedDotShow(isShow)
    }
}
