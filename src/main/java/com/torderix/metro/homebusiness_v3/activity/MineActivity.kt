/*
 * Shows a BusinessMineFragment inside the activity_mine layout and adjusts the status bar when
 * immersive mode is on. The layout and the empty title come from BaseActivity's overrides.
 */
package com.torderix.metro.homebusiness_v3.activity

import android.os.Bundle

import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.homebusiness_common.views.BusinessMineFragment
import com.torderix.metro.tools.StatusBarUtil
import com.torderix.msx.uiwidget.utils.immersiveEnable

class MineActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate, because the theme is read when the window's
        // views are built. The translucent status bar call comes after super.onCreate so that the
        // views already exist.
        if (immersiveEnable) {
            setTheme(R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            StatusBarUtil.setTranslucentForImageView(this, 0, null)
        } else {
            super.onCreate(savedInstanceState)
        }
        // After recreation the FragmentManager restores the fragment on its own, so adding it
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            val args = Bundle()
            args.putString("back", "1")
            val fragment = BusinessMineFragment()
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .add(
                    com.torderix.metro.homebusiness_common.R.id.fragment_container,
                    fragment
                ).commit()
        }

    }

    override fun getLayoutId(): Int {
        return com.torderix.metro.homebusiness_common.R.layout.activity_mine
    }

    override fun getPageTitle(): String {
        return ""
    }



}
