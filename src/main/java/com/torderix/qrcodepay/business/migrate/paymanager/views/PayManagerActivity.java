/*
 * Shows a payment-management screen: a list of modules fetched through the presenter, where each
 * tap goes to a module's own page or starts a password or SMS-code check. One module code
 * (20000030603) also shows an on/off status, which is taken from the presenter or from a
 * PayLineEvent and redrawn through mConsumeStatus. Taps on that code, or on 20000050603, open the
 * password board. When the presenter confirms the password, verifyConsumePassResult routes by
 * clickedModuleCode. The "reset" action in the board sends an SMS code, which opens the code
 * dialog and starts the presenter's countdown; the presenter then drives that dialog's resend
 * button through the enable, disable and tick callbacks.
 */
package com.torderix.qrcodepay.business.migrate.paymanager.views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.R2;
import com.torderix.qrcodepay.business.migrate.paymanager.PayManagerContract;
import com.torderix.qrcodepay.business.migrate.paymanager.presenter.PayManagerPresenter;
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity;
import com.torderix.qrcodepay.event.PayLineEvent;
import com.torderix.qrcodepay.utils.WtPayPasswordBoardDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as the view half of PayManagerContract; the presenter calls back into the public overrides
 * below, usually after its network requests finish.
 */
public class PayManagerActivity extends BaseActivity implements PayManagerContract.View {

    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;
    @BindView(R2.id.rvList)
    RecyclerView mRecyclerView;

    /**
     * Wraps mModuleList, so both must point at the same list for positions in click and bind code
     * to match.
     */
    private ModuleListAdapter mAdapter;//适配器

    private Context context;
    private PayManagerContract.Presenter mPresenter;
    private AuthCodeDialog mBindCardDialog;//验证码弹框
    private WtPayPasswordBoardDialog mBoardDialog;//密码键盘输入框
    /**
     * Read only by the adapter: 1 shows the switch as open, and any other value (0 by default, or
     * 2 from an event) shows it as closed.
     */
    private int mConsumeStatus = 0;//免密服务的开启的状态
    /**
     * Stays null until the first status response arrives; the item click ignores the status module
     * until then.
     */
    private BaseResponse<ConsumeReadyStatusEntity> mReadyStatusResult;//doComsumeReady相关数据
    private List<ModuleInfo> mModuleList = new ArrayList<>();
    /**
     * Set on every item click and read later, when the presenter confirms the password, to pick
     * the page to open.
     */
    private String clickedModuleCode = "";//点击的是哪个功能（普通或者免密），在verifyConsumePassResult中使用


    static {
        // Loaded once, when the class is first initialised; if the library is missing, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("PassGuard");
    }

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_recyclerview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps this window's content off non-secure displays
        // while passwords are typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registration needs at least one @Subscribe method (onEventAddition), and it must be
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        mPresenter = new PayManagerPresenter(this);
        // The view is attached before initUI and getModuleInfo, so callbacks from the presenter
        // can reach a view that is already set up.
        mPresenter.attachView(this);
        initUI();
        // Runs asynchronously; the list stays empty, showing the empty view, until
        // setModuleListInfos delivers data.
        mPresenter.getModuleInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the status on every return to the screen. On the first onResume the list is
        // usually still empty, so nothing is requested until setModuleListInfos calls this again.
        refreshConsumeStatus();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed here so their windows are not leaked when the activity goes
        // away.
        if (mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.dismiss();
        }
        mBindCardDialog = null;
        if (mBoardDialog != null && mBoardDialog.isShowing()) {
            mBoardDialog.dismiss();
        }
        mBoardDialog = null;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_manager_title);
    }

    private void initUI() {
        mTopBar.setTitle(getString(R.string.qrpay_manager_title));
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            @Override
            public void onClickRight() {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ModuleListAdapter(mModuleList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before branching so verifyConsumePassResult knows which module started
                // the password check.
                clickedModuleCode = mModuleList.get(position).getUtilityCode();
                if ("20000030603".equals(mModuleList.get(position).getUtilityCode())) {
                    if (mReadyStatusResult == null) {
                        return;
                    }
                    // The presenter checks the cached status response and answers through one of
                    // the callbacks below, such as doCusumeReadyNoVerify or
                    // showDialogToSetPayPassword.
                    mPresenter.verifyConsumeStatus(mReadyStatusResult);
                } else if ("20000050603".equals(mModuleList.get(position).getUtilityCode())) {//重置支付密码
                    showPasswordBoardDialog(getString(R.string.qrpay_reset_dialog_title), "");
                } else {
                    // Any other code is passed to the shared module router, with no password step.
                    RouterUtil.navigateByModuleInfo(context, mModuleList.get(position));
                }
            }
        });
        // Built in code and set as the adapter's empty view, so it shows whenever the module list
        // is empty.
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.qrpay_function_empty));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 100, 0, 0);
        // The relative drawable setter needs API 17; on older versions the text shows without the
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.qrpay_ic_empty), null, null);
        }
        mAdapter.setEmptyView(textView);
    }

    @Override
    public void onSendVerifyCodeSucc() {
        // Reached only after sendMsgVerifyCode succeeds, so the dialog and the countdown start
        // together.
        showMsgVerifyCodeDialog();
        mPresenter.startCountDown();
    }

    @Override
    public void returnConsumeStatus(BaseResponse<ConsumeReadyStatusEntity> readyStatusResult) {
        mReadyStatusResult = readyStatusResult;
        // A missing response or a missing result both reset the status to 0, which the list shows
        // as closed.
        if (readyStatusResult == null || readyStatusResult.getResult() == null) {
            mConsumeStatus = 0;
        } else {
            mConsumeStatus = readyStatusResult.getResult().getExemptPayPasswordStatus();
        }
        if (mAdapter != null) {
            // Redraws every row, because the status text lives in whichever row holds the status
            // module.
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void verifyConsumePassResult(String payPassword, String randomKey) {
        // Both dialogs are closed first, so neither stays above the page that opens next.
        if (mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.dismiss();
        }
        if (mBoardDialog != null && mBoardDialog.isShowing()) {
            mBoardDialog.dismiss();
        }
        if ("20000050603".equals(clickedModuleCode)) {
            // An empty msgCode here makes the reset page get comefrompage 1.
            routeToResetPayPasswordPage(payPassword, "", "", randomKey);
        } else if ("20000030603".equals(clickedModuleCode)) {
            Router.getInstance()
                    .buildWithUrl("msx://m.torderix.com/payqrcode/withoutpwd")
                    .withString("password", payPassword)
                    .withString("randomkey", randomKey)
                    .navigation(this);
        }
    }

    @Override
    public void doCusumeReadyNoVerify() {
        // Clears the presenter's cached status before asking the user to verify their identity.
        mPresenter.clearConsumeStatus();
        showAlertDialog(getResources().getString(R.string.router_realname_verify_dialog_title),
                getResources().getString(R.string.router_realname_verify_dialog_content),
                getResources().getStringArray(R.array.router_dialog_realname),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int which) {
                        // Button 0 only closes the dialog; button 1 opens the real-name page.
                        if (which == 0) {
                            //取消按钮
                        } else if (1 == which) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(PayManagerActivity.this);
                        }
                    }
                });
    }

    @Override
    public void doCusumeReadyNoBindBankcard() {
        // Same flow and same dialog text as doCusumeReadyNoVerify, including the route to the
        // real-name page.
        mPresenter.clearConsumeStatus();
        showAlertDialog(getResources().getString(R.string.router_realname_verify_dialog_title),
                getResources().getString(R.string.router_realname_verify_dialog_content),
                getResources().getStringArray(R.array.router_dialog_realname),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int which) {
                        if (which == 0) {
                            //取消按钮
                        } else if (1 == which) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(PayManagerActivity.this);
                        }
                    }
                });
    }

    @Override
    public void setModuleListInfos(List<ModuleInfo> moduleList) {
        // A null list is replaced by an empty one, so later size() and get() calls in this class
        // cannot throw.
        mModuleList = moduleList;
        if (mModuleList==null){
            mModuleList=new ArrayList<>();
        }
        // The same list object goes to the adapter, keeping adapter positions aligned with
        // mModuleList indexes.
        mAdapter.setNewData(mModuleList);
        mAdapter.loadMoreComplete();
        // Asks for the status only now that the list may contain the status module.
        refreshConsumeStatus();
    }

    /**
     * 刷新免密服务状态
     */
    private void refreshConsumeStatus() {
        // Makes at most one request per call, and only when some module has the status code; for
        // example, a list without it never triggers getConsumeStatus.
        if (mModuleList.size() > 0) {
            for (int i = 0; i < mModuleList.size(); i++) {
                if ("20000030603".equals(mModuleList.get(i).getUtilityCode())) {
                    mPresenter.getConsumeStatus();
                    return;
                }
            }
        }
    }

    //event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddition(PayLineEvent event) {
        // true maps to 1 (open) and false to 2, which the adapter also shows as closed.
        mConsumeStatus = event.getPayLineStatus() ? 1 : 2;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPasswordBoardDialog(String title, String hint) {
        // A null field means no board is on screen; dialogDismiss nulls it, so each dismissal
        // leads to a fresh build.
        if (mBoardDialog == null) {
            WtPayPasswordBoardDialog.Builder builder = new WtPayPasswordBoardDialog.Builder(this);
            mBoardDialog = builder.setTitleStr(title).setErrorHint(hint)
                    .setResetStr(getString(R.string.qrpay_dialog_reset))
                    .setInputListeren(new WtPayPasswordBoardDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String payPassword, String randomKey) {
                            // Empty input is ignored, so the presenter never checks an empty
                            // password.
                            if (!StringUtil.isEmpty(payPassword)) {
                                mPresenter.verifyConsumePass(payPassword, randomKey);
                            }
                        }

                        @Override
                        public void clickResetPassword() {
                            // A successful send comes back through onSendVerifyCodeSucc, which
                            // opens the SMS-code dialog.
                            mPresenter.sendMsgVerifyCode();
                        }

                        @Override
                        public void dialogDismiss() {
                            mBoardDialog = null;
                        }

                        @Override
                        public void inputError() {
                            toastMessage(getString(R.string.qrpay_pay_password_weak));
                            // Clears the board so the user can start again after the weak-password
                            // message.
                            mBoardDialog.clearInputContent();
                        }

                    }).create();
            mBoardDialog.show();
        } else {
            // Reuses the open board: it updates the title and hint and clears the typed digits,
            // for example to show an error hint after a wrong password.
            mBoardDialog.setHintStr(hint);
            mBoardDialog.setTitle(title);
            mBoardDialog.clearInputContent();
        }
    }

    @Override
    public void routeToResetPayPasswordPage(String payPassword, String msgCode, String authId, String randomKey) {
        // The code dialog is cleared before it is dismissed, so a later reopen starts empty.
        if (mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.clearInputContent();
            mBindCardDialog.dismiss();
        }
        Router.getInstance()
                .buildWithUrl("msx://m.torderix.com/payqrcode/restpwd")
                .withString("password", payPassword)
                .withString("msgcode", msgCode)
                .withString("randomkey", randomKey)
                .withString("auth_id", authId)
                .withInt("comefrompage", StringUtil.isEmpty(msgCode) ? 1 : 2)
                .navigation(this);
    }

    @Override
    public void showDialogToSetPayPassword(String msg) {
        // Clears the cached status before sending the user off to set a password.
        mPresenter.clearConsumeStatus();
        showAlertDialog(getString(R.string.qrpay_setting_notify),
                msg,
                getResources().getStringArray(R.array.qrpay_set_password_dialog_button),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int which) {
                        if (which == 0) {//点击取消
                            // Cancelling leaves the whole page, because its functions need a
                            // payment password.
                            closeCurrPage();
                        } else if (which == 1) {//点击确定;
                            Router.getInstance()
                                    .buildWithUrl("msx://m.torderix.com/payqrcode/restpwd")
                                    .navigation(PayManagerActivity.this);
                        }
                    }
                });
    }

    @Override
    public void clearMsgDialogContent() {
        // Clears the input only while the dialog is on screen.
        if (mBindCardDialog != null && mBindCardDialog.isShowing()) {
            mBindCardDialog.clearInputContent();
        }
    }

    @Override
    public void enableSendCodeBtn() {
        // Unlike clearMsgDialogContent, this clears and re-enables even when the dialog is hidden,
        // since the countdown can end after it closes.
        if (mBindCardDialog != null) {
            mBindCardDialog.clearInputContent();
            mBindCardDialog.setResetBtnClickable(true);
        }
    }

    @Override
    public void disableSendCodeBtn() {
        if (mBindCardDialog != null) {
            mBindCardDialog.setResetBtnClickable(false);
        }
    }

    @Override
    public void showSendCodeBtnTickText(String text) {
        if (mBindCardDialog != null) {
            // Writes the presenter's countdown text onto the resend button.
            mBindCardDialog.setResetStr(text);
        }
    }

    /**
     * 显示输入验证码对话框
     */
    private void showMsgVerifyCodeDialog() {
        // The mobile number is read again on each call, so the prompt shows the current user's
        // number.
        final String phone = UserManager.getInstance(this).getUserInfo().getMobile();
        // The dialog is built only once: its dismiss callback does nothing and the field is
        // cleared only in onDestroy, so later calls reuse it.
        if (mBindCardDialog == null) {
            AuthCodeDialog.Builder authcodeBoardBuilder = new AuthCodeDialog.Builder(this);
            mBindCardDialog = authcodeBoardBuilder.setContentHint(getString(R.string.qrpay_verify_dialog_phone) + phone)
                    .setInputListeren(new AuthCodeDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String password) {
                            if (!StringUtil.isEmpty(password)) {
                                // Empty input is ignored; the presenter checks the SMS code and
                                // then leads on to routeToResetPayPasswordPage.
                                mPresenter.verifyMsgPass(password);
                            }
                        }

                        @Override
                        public void clickReset() {
                            mPresenter.sendMsgVerifyCode();
                        }

                        @Override
                        public void dialogShow() {
                            KeyBoardUtil.openKeyboard(PayManagerActivity.this);
                        }

                        @Override
                        public void dialogDismiss() {

                        }
                    }).create();
            // Caps the code input at 6 characters.
            mBindCardDialog.setMaxCount(6);
            mBindCardDialog.show();
        } else {
            mBindCardDialog.setContentStr(getString(R.string.qrpay_verify_dialog_phone) + phone);
            mBindCardDialog.show();
        }
    }

    /**
     * 内部适配器
     */
    private class ModuleListAdapter extends BaseQuickAdapter<ModuleInfo, BaseViewHolder> {

        public ModuleListAdapter(List<ModuleInfo> data) {
            super(R.layout.qrpay_item_wallet_module, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ModuleInfo item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.tvLeft, item.getModule_name());
            // Only the row with the status code shows the open/closed text and a hint line; the
            // hint falls back to a default string when the remark is empty.
            if ("20000030603".equals(item.getUtilityCode())) {//免密功能
                helper.setText(R.id.tvRight, 1 == mConsumeStatus ? getString(R.string.qrpay_switch_open) : getString(R.string.qrpay_switch_close))
                        .setText(R.id.tvHint, StringUtil.isEmpty(item.getRemark()) ? mContext.getResources().getString(R.string.qrpay_manager_avoidclose_hint) : item.getRemark());
                helper.getView(R.id.tvHint).setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so the other rows must clear the status text and hide the
                // hint that a status row may have left.
                helper.setText(R.id.tvRight, "");
                helper.getView(R.id.tvHint).setVisibility(View.GONE);
            }
            int position = helper.getAdapterPosition();
            // The first row has no row before it to compare with, so its separator is left as it
            // is.
            if (position == 0) {
                return;
            }
            //按照图标的排列方式进行分割线处理
            if (mModuleList != null && mModuleList.size() != 0) {
                // Rows with the same template as the row above hide the separator; for templates
                // A, A, B, row 1 hides it and row 2 shows it.
                if (mModuleList.get(position).getModule_template().equals(mModuleList.get(position - 1).getModule_template())) {
                    helper.getView(R.id.viewline).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.viewline).setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
