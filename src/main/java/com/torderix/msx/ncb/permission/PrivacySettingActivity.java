/*
 * Privacy settings page with two rows: one opens the privacy agreement page and the other opens
 * the permission explanation page. Both are reached through the Router by registered name rather
 * than by activity class, so the targets are looked up by the router.
 */
package com.torderix.msx.ncb.permission;

import android.os.Bundle;
import android.view.View;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.msx.ncb.R;
import com.torderix.router.Router;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {

    //隐私协议url
    private static final String URL_H5_YSXY = "BWTH5Privacy";
    //权限管理说明页
    private static final String URL_PERMISSION = "BWTPermissionPage";

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.mine_privacy_setting);//传入页面标题
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both rows use this activity as their listener; onClick tells them apart by view id.
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.ll_permission).setOnClickListener(this);
        ((BwtTopBarView) findViewById(R.id.topbar_header)).setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                // Back simply closes this page; the right button does nothing.
                closeCurrPage();
            }

            @Override
            public void onClickRight() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any view other than these two rows are ignored.
        if (id == R.id.rl_privacy) {
            Router.getInstance().buildWithName(URL_H5_YSXY).navigation();
        } else if (id == R.id.ll_permission) {
            Router.getInstance().buildWithName(URL_PERMISSION).navigation();
        }
    }
}
