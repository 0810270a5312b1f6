/*
 * Shows a list of permission entries in a RecyclerView and leaves loading to a
 * PermissionPresenter, which reports back through setPermissions. onCreate sets up the
 * RecyclerView, creates and attaches the presenter, and makes the top bar back button finish the
 * page. Each onResume calls onViewResume on the presenter, so the list can be rebuilt whenever the
 * page returns to the foreground.
 */
package com.solvaza.privacy.setting.business.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvaza.privacy.R
import com.solvaza.privacy.setting.business.adapter.PermissionAdapter
import com.solvaza.privacy.setting.business.presenter.PermissionContract
import com.solvaza.privacy.setting.business.presenter.PermissionPresenter
import com.solvaza.privacy.setting.entity.PermissionEntity
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.logger.Logger
import com.torderix.metro.uikit.BwtTopBarView
import android.os.Bundle

class PermissionActivity : BaseActivity(), PermissionContract.View {
    private lateinit var mPresenter: PermissionContract.Presenter
    private lateinit var mAdapter: PermissionAdapter
    private lateinit var mRvPermission: RecyclerView
    private lateinit var topBarView: BwtTopBarView

    override fun getLayoutId(): Int {
        return R.layout.module_privacy_permission_activity_permission
    }

    override fun getPageTitle(): String {
        return getString(R.string.permission_manager_title)
    }

    /**
     * Builds a new adapter on every call rather than updating the old one. It uses mRvPermission,
     * so it must not run before onCreate has assigned it.
     */
    override fun setPermissions(permissions: List<PermissionEntity>) {
        mAdapter = PermissionAdapter(this, permissions)
        mRvPermission.adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The RecyclerView and its layout manager are set before the presenter is attached, so a
        // setPermissions call made during attachView finds them ready.
        mRvPermission = findViewById(R.id.rv_permission)
        mRvPermission.layoutManager = LinearLayoutManager(this)

        mPresenter = PermissionPresenter(this)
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
}
