/*
 * Shows the privacy settings page with rows for the privacy policy, permission management and
 * authorization management. Each tap goes to the RouterListener registered on the
 * PermissionRouterManager singleton when one is set; otherwise it navigates by route name through
 * Router. The top bar's back button finishes the page.
 */
package com.torderix.metro.permission;

import android.os.Bundle;
import android.view.View;

import com.torderix.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.router.Router;

/**
 * description: 隐私设置页
 */
public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {
    private BwtTopBarView topBarView;
    private static final String URL_PERMISSION = "BWTPermissionPage";
    private static final String URL_AUTH = "BWTAuthPage";
    private static final String URL_H5_YSXY = "BWTH5Privacy";

    @Override
    public int getLayoutId() {
        return R.layout.permission_activity_privacy_setting;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.permission_privacy_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.ll_permission).setOnClickListener(this);
        findViewById(R.id.ll_auth).setOnClickListener(this);
        // The auth row is only ever made visible here, when the manager asks for it.
        if (PermissionRouterManager.getInstance().isNeedAuthItem()) {
            findViewById(R.id.ll_auth).setVisibility(View.VISIBLE);
        }
        topBarView = findViewById(R.id.topbar_header);
        topBarView.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                PrivacySettingActivity.this.finish();
            }

            @Override
            public void onClickRight() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener is read on every click, so a listener registered after onCreate still takes
        // effect.
        PermissionRouterManager.RouterListener routerListener = PermissionRouterManager.getInstance().getListener();
        if (id == R.id.rl_privacy) {
            //点击隐私政策
            if (null == routerListener) {
                // With no listener, navigation falls back to the named route for each row.
                Router.getInstance().buildWithName(URL_H5_YSXY).navigation();
            } else {
                routerListener.toPrivacy();
            }

        } else if (id == R.id.ll_permission) {
            //点击权限管理
            if (null == routerListener) {
                Router.getInstance().buildWithName(URL_PERMISSION).navigation();
            } else {
                routerListener.toPermission();
            }

        } else if (id == R.id.ll_auth) {
            //点击授权管理
            if (null == routerListener) {
                Router.getInstance().buildWithName(URL_AUTH).navigation();
            } else {
                routerListener.toAuth();
            }
        }
    }

}
