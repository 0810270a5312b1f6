/*
 * Shows a privacy settings menu with three rows: privacy, auth and permission. A click on a row
 * goes to PageItemManager.listener when one is set. Otherwise it navigates by name through Router,
 * using the route constants in the companion object. The auth row is made visible only when
 * PageItemManager.isNeedAuthItem is true at onCreate; otherwise it keeps whatever visibility the
 * layout gives it.
 */
package com.solvaza.privacy.setting.business.activity

import android.os.Bundle
import android.view.View
import com.solvaza.privacy.R
import com.solvaza.privacy.setting.PageItemManager
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.logger.Logger
import com.torderix.metro.uikit.BwtTopBarView
import com.torderix.router.Router

class PrivacySettingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var topBarView: BwtTopBarView

    override fun getLayoutId(): Int {
        return R.layout.module_privacy_permission_activity_privacy_setting
    }

    override fun getPageTitle(): String {
        return getString(R.string.permission_privacy_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.rl_privacy).setOnClickListener(this)
        findViewById<View>(R.id.ll_permission).setOnClickListener(this)
        findViewById<View>(R.id.ll_auth).setOnClickListener(this)

        // The flag is read once here, so changing it later does not affect a page that is already
        // open. The click listener is attached to ll_auth either way.
        if (PageItemManager.isNeedAuthItem) {
            findViewById<View>(R.id.ll_auth).visibility = View.VISIBLE
        }

        topBarView = findViewById(R.id.topbar_header)
        topBarView.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {
            override fun onClickBack() {
                Logger.d("onClickBack")
                finish()
            }

            override fun onClickRight() {
                Logger.d("onClickRight")
            }
        })
    }

    override fun onClick(v: View) {
        // The listener is read again on every click, so a listener set or cleared after the page
        // opens still takes effect.
        val listener = PageItemManager.listener
        when (v.id) {
            R.id.rl_privacy -> {
                if (listener == null){
                    Router.getInstance().buildWithName(URL_H5_YSXY).navigation()
                }else{
                    listener.toPrivacy()
                }
            }

            R.id.ll_auth -> {
                if (listener == null){
                    Router.getInstance().buildWithName(URL_AUTH).navigation()
                }else{
                    listener.toAuth()
                }
            }

            R.id.ll_permission -> {
                if (listener == null){
                    Router.getInstance().buildWithName(URL_PERMISSION).navigation()
                }else{
                    listener.toPermission()
                }
            }
        }
    }

    /**
     * Route names passed to Router.buildWithName for the fallback navigation when no listener is
     * set.
     */
    companion object {
        private const val URL_H5_YSXY = "BWTH5Privacy"
        private const val URL_AUTH = "BWTAuthPage"
        private const val URL_PERMISSION = "BWTPermissionPage"
    }
}
