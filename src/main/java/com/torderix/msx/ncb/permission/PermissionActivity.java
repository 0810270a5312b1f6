/*
 * Shows each permission and whether it is granted, in a RecyclerView. onCreate creates and
 * attaches a PermissionPresenter; every onResume asks the presenter to recheck, and the presenter
 * calls setPermissions back with a new list. The displayed states therefore refresh whenever the
 * page returns to the foreground.
 */
package com.torderix.msx.ncb.permission;

import com.solvaza.privacy.setting.entity.PermissionEntity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.msx.ncb.R;

import java.util.List;

/**
 * 类描述：权限管理页面
 */
public class PermissionActivity extends BaseActivity implements PermissionContract.View {

    /**
     * 权限RecyclerView
     */
    private RecyclerView mRvPermission;


    /**
     * PermissionAdapter
     */
    private PermissionAdapter mAdapter;
    private PermissionContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_permission;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.mine_permission_manager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRvPermission = findViewById(R.id.rv_permission);
        mRvPermission.setLayoutManager(new LinearLayoutManager(this));
        // The presenter must be created and attached here, before onResume, because onResume calls
        // it and it calls getView().
        mPresenter = new PermissionPresenter(this);
        mPresenter.attachView(this);
        ((BwtTopBarView) findViewById(R.id.topbar_header)).setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            // The right top-bar button has no action on this page.
            @Override
            public void onClickRight() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is rebuilt each time.
        mPresenter.onResume();
    }

    @Override
    public void setPermissions(List<PermissionEntity> permissions) {
        // A new adapter replaces the previous one on each refresh instead of updating its data in
        // place.
        mAdapter = new PermissionAdapter(this, permissions);
        mRvPermission.setAdapter(mAdapter);
    }

}
