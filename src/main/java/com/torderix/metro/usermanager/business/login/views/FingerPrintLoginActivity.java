/*
 * Offers fingerprint login for the mobile number saved by the last successful login. onCreate
 * reads that number from the login preferences and decrypts it unless it already passes as a phone
 * number. It then hands the number to FingerPrintLoginPresenter before attaching this view. Clicks
 * reach onViewClicked, which either sends switch requests to the presenter or opens a LOGIN-type
 * fingerprint dialog. onDestroy dismisses any open dialog and detaches the presenter before the
 * base teardown runs.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.dialog.DefaultFingerPrintDialog;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.R2;
import com.torderix.metro.usermanager.business.login.FingerPrintLoginContract;
import com.torderix.metro.usermanager.business.login.presenter.FingerPrintLoginPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

public class FingerPrintLoginActivity extends BaseActivity implements FingerPrintLoginContract.View {


    /**
     * These fields are filled by FingerPrintLoginActivity_ViewBinding using the R2 ids, and that
     * class's unbind sets them back to null.
     */
    @BindView(R2.id.iv_head_back)
    ImageView ivHeadBack;
    @BindView(R2.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R2.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R2.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R2.id.user_sdv)
    SimpleDraweeView userSdv;
    @BindView(R2.id.user_tv_phone)
    TextView userTvPhone;
    @BindView(R2.id.user_iv_finger_print_icon)
    ImageView userIvFingerPrintIcon;
    @BindView(R2.id.user_tv_start)
    TextView userTvStart;
    @BindView(R2.id.user_tv_switch)
    TextView userTvSwitch;

    private FingerPrintLoginPresenter mPresenter;
    /**
     * Holds the decrypted number, or an empty string when nothing was stored; it is used for both
     * the presenter and the login dialog.
     */
    private String mMobile;
    private DefaultFingerPrintDialog mFingerPrintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no number has been saved.
        mMobile = SPUtil.getString(this, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, "");
        // stored numbers are XOR-encrypted; plain ones come from older versions
        if (!CommonUtil.checkPhoneNumber(mMobile)) {
            mMobile = KeyUtil.decryptByXor(mMobile, "torderix");
        }
        mPresenter = new FingerPrintLoginPresenter(this);
        // The number is given to the presenter before attachView, so it is already set when the
        // view attaches.
        mPresenter.setMobile(mMobile);
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (mFingerPrintDialog != null && mFingerPrintDialog.isShowing()) {
            mFingerPrintDialog.dismiss();
        }
        // Detaching before super.onDestroy stops the presenter from calling into this view after
        // it is torn down.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_finger_print_login;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.user_finger_print_login);
    }

    @Override
    public void showLastLoginMobile(String phone) {
        userTvPhone.setText(phone);
    }

    @Override
    public void showFingerPrintDialog() {
        // Each call builds a new dialog with this activity as context, the LOGIN type and the
        // stored mobile number.
        mFingerPrintDialog = new DefaultFingerPrintDialog.Builder(this)
                .setType(BwtFingerPrintDialog.DialogType.LOGIN)
                .setMobile(mMobile)
                .create();
        mFingerPrintDialog.show();
    }

    @OnClick({R2.id.iv_head_back, R2.id.tv_head_right, R2.id.user_iv_finger_print_icon, R2.id.user_tv_start, R2.id.user_tv_switch})
    public void onViewClicked(View view) {
        // Both the fingerprint icon and the start text open the dialog; the header back button
        // only closes the page.
        int id = view.getId();
        if (id == R.id.iv_head_back) {
            closeCurrPage();
        } else if (id == R.id.tv_head_right) {
            mPresenter.switchAccount();
        } else if (id == R.id.user_iv_finger_print_icon) {
            showFingerPrintDialog();
        } else if (id == R.id.user_tv_start) {
            showFingerPrintDialog();
        } else if (id == R.id.user_tv_switch) {
            mPresenter.switchPwdLogin();
        }
    }

}
