/*
 * Defines both sides of the caring home screen. The View shows module groups, the failure panel,
 * the end of a refresh, the red dot and toolbar pieces. The Presenter loads the page and checks
 * the user's trips.
 */
package com.torderix.metro.caring.homepage

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.homepage.common.base.AbstractHomePagePresenter
import com.torderix.metro.homepage.common.base.BaseHomePageView

interface CaringHomeContract {
    interface View : BaseHomePageView {

        fun showHomeComponents(entities: List<ModuleGroupV3>?)

        fun refreshFinish()

        fun showFailView()

        fun setReddotShow(isShow: Boolean)

        fun setToolbarTitle(item: ModuleItemV3)

        fun setToolbarRightIcon(icons: List<ModuleItemV3>?)

        fun setTitleBarBackground(imageUrl: String?)
    }

    abstract class Presenter : AbstractHomePagePresenter<View>() {
        abstract fun refreshHome(isForce: Boolean)

        abstract fun checkUserTrip(first: Boolean)
    }
}
