/*
 * Screen holding a top bar and a confirm button over the set-password layout, driven by an
 * AccountOpenPresenter. onCreate creates and attaches the presenter before initUI, and onDestroy
 * detaches it after super.onDestroy. A confirm click only records a trace event here, while the
 * presenter can toggle the button through setBtnClickable.
 */
package com.torderix.metro.authid.business.accountopen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderix.metro.authid.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * 支付密码界面
 */
@Deprecated
public class AccountOpenActivity extends BaseActivity implements AccountOpenContract.View {

    @BindView(R.id.topbar_header)
    BwtTopBarView mTopBar;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private AccountOpenContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this activity as its Context, and detachView in onDestroy clears
        // that reference.
        mPresenter = new AccountOpenPresenter(this);
        mPresenter.attachView(this);
        initUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_set_password;
    }

    private void initUI() {
        // Back closes the screen, and the right-hand action is left empty.
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        TraceManager.getInstance().onEvent("wallet_idcertify_password_submit");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void setBtnClickable(boolean isClickable) {
        // Only clickability changes here; the button's enabled state and the styling tied to it
        // stay as they are.
        mBtnConfirm.setClickable(isClickable);
    }

    @Override
    public String getPageTitle() {
        return "支付密码设置";
    }
}
