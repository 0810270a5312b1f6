/*
 * Hosts a single BasicFragment in R.id.fl_content. In onCreate it first reads the immersiveEnable
 * flag from the module config to pick the theme. It then takes the code-from value from saved
 * state, or else from the intent, using native as the default, and hands that value to the
 * fragment as its arguments. A connectivity receiver is registered in onCreate and unregistered in
 * onDestroy, and onSaveInstanceState stores the code-from value so a recreated activity gets the
 * same value back.
 */
package com.torderix.metro.ridecode.ui

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils

import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.receiver.DeviceStateChangeReceiver
import com.torderix.metro.ridecode.ui.fragment.BasicFragment
import com.torderix.metro.tools.StatusBarUtil
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath

class RideCodeActivity() : BaseActivity() {

    /**
     * This is assigned only in onCreate, and onDestroy reads it, so the pairing depends on
     * onCreate reaching the registration step.
     */
    private lateinit var mStateReceiver: DeviceStateChangeReceiver
    private var mCodeFrom: String? = Constants.CODE_FROM_NATIVE

    override fun onCreate(savedInstanceState: Bundle?) {
        val config = BwtAutoModuleRegister.getInstance().getConfig()
        // The path is appInfo, then immersiveEnable; it is built fresh on each create and used
        // only for the lookup below.
        val path = BwtConfigPath().appPath("appInfo").appPath("immersiveEnable").toString()
        // 沉浸式状态栏需在 super.onCreate 之前设置主题
        if ("true" == config.get(path)) {
            setTheme(R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            // This must run after super.onCreate, once the window and its theme are in place.
            StatusBarUtil.setTranslucentForImageView(this, 0, null)
        } else {
            super.onCreate(savedInstanceState)
        }
        // A saved bundle takes priority over the launch intent whenever one exists.
        mCodeFrom = if (null != savedInstanceState) {
            savedInstanceState.getString(Constants.CODE_FROM_KEY)
        } else {
            intent.getStringExtra(Constants.CODE_FROM_KEY)
        }
        // isEmpty is true both for null and for "", so an absent extra and an empty one both end
        // up as native.
        if (TextUtils.isEmpty(mCodeFrom)) {
            mCodeFrom = Constants.CODE_FROM_NATIVE
        }
        // This has to run after mCodeFrom is final, because initFragment copies its value into the
        // fragment's arguments.
        initFragment()
        mStateReceiver = DeviceStateChangeReceiver()
        registerReceiver(mStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(Constants.CODE_FROM_KEY, mCodeFrom)
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, which mirrors the registration done
        // in onCreate.
        unregisterReceiver(mStateReceiver)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.ride_activity_scan_code
    }

    override fun getPageTitle(): String {
        return getString(R.string.ride_code_title)
    }

    private fun initFragment() {
        // After recreation the FragmentManager restores the old fragment, so it is reused rather
        // than stacking a second BasicFragment on top; it keeps the arguments it already had.
        val existing = supportFragmentManager.findFragmentById(R.id.fl_content)
        if (existing is BasicFragment) {
            existing.setBackShow(true)
            return
        }
        val fragment = BasicFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // commit only schedules the transaction, and the back flag and arguments below are set on
        // the same instance right afterwards.
        transaction.add(R.id.fl_content, fragment).show(fragment).commit()
        fragment.setBackShow(true)
        val bundle = Bundle()
        // The arguments use the same key as the intent extra, so the fragment reads codefrom the
        // same way the activity does.
        bundle.putString(Constants.CODE_FROM_KEY, mCodeFrom)
        fragment.arguments = bundle
    }
}
