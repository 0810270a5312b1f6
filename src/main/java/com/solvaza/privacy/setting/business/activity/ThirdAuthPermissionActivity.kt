/*
 * Shows the same permission list layout and title as PermissionActivity, but fills it through a
 * ThirdAuthPermissionPresenter and a ThirdAuthPermissionAdapter. onCreate sets up the
 * RecyclerView, attaches the presenter and makes the top bar back button finish the page. Every
 * onResume calls onViewResume on the presenter, which may call setPermissions to replace the
 * adapter.
 */
package com.solvaza.privacy.setting.business.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvaza.privacy.R
import com.solvaza.privacy.setting.business.adapter.ThirdAuthPermissionAdapter
import com.solvaza.privacy.setting.business.presenter.PermissionContract
import com.solvaza.privacy.setting.business.presenter.ThirdAuthPermissionPresenter
import com.solvaza.privacy.setting.entity.PermissionEntity
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.logger.Logger
import com.torderix.metro.uikit.BwtTopBarView
import android.os.Bundle

class ThirdAuthPermissionActivity : BaseActivity(), PermissionContract.View {
    private lateinit var mPresenter: PermissionContract.Presenter
    private lateinit var mAdapter: ThirdAuthPermissionAdapter
    private lateinit var mRvPermission: RecyclerView
    private lateinit var topBarView: BwtTopBarView

    override fun getLayoutId(): Int {
        return R.layout.module_privacy_permission_activity_permission
    }

    override fun getPageTitle(): String {
        return getString(R.string.permission_manager_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The RecyclerView is ready before attachView, so a setPermissions call made during attach
        // can use it.
        mRvPermission = findViewById(R.id.rv_permission)
        mRvPermission.layoutManager = LinearLayoutManager(this)

        mPresenter = ThirdAuthPermissionPresenter(this)
        mPresenter.attachView(this)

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

    override fun onResume() {
        super.onResume()
        mPresenter.onViewResume()
    }

    override fun setPermissions(permissions: List<PermissionEntity>) {
        // The cast only changes the static type, because List and MutableList are the same
        // interface on the JVM. The adapter therefore receives the presenter's list itself, and a
        // new adapter is built on each call.
        mAdapter = ThirdAuthPermissionAdapter(this, permissions as MutableList<PermissionEntity>)
        mRvPermission.adapter = mAdapter
    }
}
