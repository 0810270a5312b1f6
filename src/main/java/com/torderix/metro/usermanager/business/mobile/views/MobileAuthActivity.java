/*
 * Starts a quick mobile login in place or forwards the request to MobileActivity, depending on the
 * "mobile_type" value. onCreate reads "mobile_type" and "hide_switch_button" from the saved state
 * when there is one, and otherwise from the launching intent. onNewIntent makes the same choice
 * again for each new intent. A null or "0" type builds a MobileAuthPresenter, attaches this view
 * and starts the login; any other type passes the intent's extras on to MobileActivity and
 * finishes this activity.
 */
package com.torderix.metro.usermanager.business.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.business.mobile.MobileAuthContract;
import com.torderix.metro.usermanager.business.mobile.presenter.MobileAuthPresenter;

/**
 * 快捷登录；mobile_type 不为 "0" 时转到 MobileActivity
 */
public class MobileAuthActivity extends BaseActivity implements MobileAuthContract.View {
    /**
     * Created only on the in-place login path, so it stays null when the request is forwarded;
     * both detach sites check for null.
     */
    private MobileAuthPresenter<MobileAuthContract.View> mPresenter;
    String mType;
    boolean mHideSwitchBtn;

    @Override
    public String getPageTitle() {
        return getString(R.string.user_quick_login);
    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Saved state wins so a recreated activity keeps the values written in onSaveInstanceState
        // instead of re-reading the intent.
        if (savedInstanceState != null){
            mType = savedInstanceState.getString("mobile_type");
            mHideSwitchBtn = savedInstanceState.getBoolean("hide_switch_button",false);
        }else{
            mType = intent.getStringExtra("mobile_type");
            mHideSwitchBtn = intent.getBooleanExtra("hide_switch_button",false);
        }
        // Treating null like "0" means an intent without a type still runs the quick login here.
        if (mType == null || mType.equals("0") ){
            mPresenter = new MobileAuthPresenter<>(this,"mobile_type",mHideSwitchBtn);
            mPresenter.attachView(this);
            mPresenter.initAndStartMobileLogin();
        }else{
            Intent targetIntent = new Intent(this, MobileActivity.class);
            // Copies every original extra, so MobileActivity receives the same mobile_type and
            // hide_switch_button values.
            targetIntent.putExtras(intent.getExtras());
            startActivity(targetIntent);
            // Finishing removes this activity, so going back from MobileActivity does not return
            // to it.
            MobileAuthActivity.this.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mType = intent.getStringExtra("mobile_type");
        mHideSwitchBtn = intent.getBooleanExtra("hide_switch_button",false);

        if (mPresenter != null) {
            // The old presenter is detached before a new one replaces it, so no more than one
            // presenter stays attached to this view.
            mPresenter.detachView();
        }
        if (mType == null || mType.equals("0") ){
            mPresenter = new MobileAuthPresenter<>(this,"mobile_type",mHideSwitchBtn);
            mPresenter.attachView(this);
            mPresenter.initAndStartMobileLogin();
        }else{
            Intent targetIntent = new Intent(this, MobileActivity.class);
            targetIntent.putExtras(intent.getExtras());
            startActivity(targetIntent);
            MobileAuthActivity.this.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so onCreate's saved-state branch can restore both values.
        outState.putString("mobile_type", mType);
        outState.putBoolean("hide_switch_button", mHideSwitchBtn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

}
