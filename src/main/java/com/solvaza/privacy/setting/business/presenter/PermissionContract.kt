/*
 * Pairs a view that receives a permission list with a presenter whose onViewResume refreshes that
 * list when the view resumes.
 */
package com.solvaza.privacy.setting.business.presenter

import com.solvaza.privacy.setting.entity.PermissionEntity
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView

interface PermissionContract {
    interface View : BaseView {
        fun setPermissions(permissions: List<PermissionEntity>)
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun onViewResume()
    }
}
