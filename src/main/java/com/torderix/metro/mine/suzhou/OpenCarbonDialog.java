/*
 * A dialog that offers a carbon account to a logged-in, real-name-verified user once after each
 * login. show checks the user state and the first-login flag that MinePresenter writes, and clears
 * the flag just before displaying. The open button works only after the agreement checkbox is
 * ticked. It then calls CarbonPresenter.openCarbon, whose result returns through
 * openCarbonCallback: success shows CarbonSuccessDialog and closes this dialog, failure shows a
 * toast. The remaining BaseView methods have empty bodies, and createAlertDialog returns null.
 */
package com.torderix.metro.mine.suzhou;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.metro.R;
import com.torderix.metro.base.mvp.BaseView;
import com.blankj.utilcode.util.SpanUtils;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.BwtToast;
import com.torderix.metro.tools.SPUtil;
import com.torderix.router.Router;

/**
 * 开通碳账户对话框
 **/
public class OpenCarbonDialog extends Dialog implements CarbonContract.View {
    private final Context context;
    /**
     * Checkbox state. It starts false and is reset on every successful show.
     */
    private boolean isSelect = false;
    private CarbonPresenter presenter;

    public OpenCarbonDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_carbon);
        // The window background is made transparent so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        TextView proTV = findViewById(R.id.protocol_tv);
        findViewById(R.id.cancle_iv).setOnClickListener(v -> cancel());
        findViewById(R.id.open_iv).setOnClickListener(v -> {
            // The toast names the agreement text taken from open_carbon2.
            if (!isSelect) {
                BwtToast.showShort("请先阅读并同意" + context.getString(R.string.open_carbon2));
                return;
            }
            // presenter is assigned at the end of onCreate. Clicks can only happen after onCreate
            // finishes, so it is set by then.
            presenter.openCarbon();
        });
        selectIv = findViewById(R.id.select_iv);
        selectIv.setOnClickListener(v -> {
            isSelect = !isSelect;
            selectIv.setImageResource(isSelect ? R.mipmap.checkbox_select : R.mipmap.checkbox_no_select);

        });

        createSpanText(proTV);
        initSelectIv();

        presenter = new CarbonPresenter(getContext());
        presenter.attachView(this);
    }

    private ImageView selectIv;

    /**
     * selectIv is null before onCreate. On the first display, show calls this before super.show
     * triggers onCreate, so the null check is needed there.
     */
    public void initSelectIv() {
        isSelect = false;
        if (selectIv != null)
            selectIv.setImageResource(isSelect ? R.mipmap.checkbox_select : R.mipmap.checkbox_no_select);
    }

    /**
     * Builds three segments: white lead text, the clickable agreement link, then white trailing
     * text.
     */
    void createSpanText(TextView proTV) {
        if (proTV == null)
            return;
        SpanUtils ss = new SpanUtils();
        ss.append(context.getString(R.string.open_carbon1)).setForegroundColor(ContextCompat.getColor(
                proTV.getContext(), R.color.white));
        //点击内容
        ss.append(context.getString(R.string.open_carbon2)).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Router.getInstance().buildWithName("BWTCarbonProtocolPage").navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.open_carbon_protocol)); //设置你想要的颜色
            }
        });
        ss.append(context.getString(R.string.open_carbon3)).setForegroundColor(ContextCompat.getColor(context, R.color.white));
        proTV.setText(ss.create());
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        proTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        UserManager instance = UserManager.getInstance(context);
        BwtUserInfo userInfo = instance.getUserInfo();
        // An ineligible user closes the dialog if it is showing and never reaches the flag check.
        if (userInfo == null || !instance.isLogin() || !userInfo.isRealNameAuth()) {
            cancelMyself();
            return;
        }
        // Defaults to false when the flag has never been written.
        boolean isFirst = SPUtil.getBoolean(getContext(), MinePresenter.MINE_FILE, MinePresenter.MINE_IS_FIRST_LOGIN_NAME, false);
        if (!isFirst)
            return;
        if (isShowing()) {
            return;
        }
        initSelectIv();
        // The flag is cleared before display, so later show calls during the same login return at
        // the isFirst check.
        SPUtil.put(getContext(), MinePresenter.MINE_FILE, MinePresenter.MINE_IS_FIRST_LOGIN_NAME, false);
        super.show();
    }

    public void cancelMyself() {
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void openCarbonCallback(boolean isSuccess, String msg) {
        if (isSuccess) {
            CarbonSuccessDialog carbonSuccessDialog = new CarbonSuccessDialog(context);
            carbonSuccessDialog.show();
            // The success dialog is shown first, then this dialog cancels itself.
            cancelMyself();
        } else {
            BwtToast.showShort(msg);
        }
    }

    @Override
    public void closeCurrPage() {

    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void showLoadingDialog(CharSequence title, CharSequence msg) {

    }

    @Override
    public void showLoadingDialog(CharSequence title, CharSequence msg, boolean cancelable) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void setStatusBarColor(int color) {

    }

    @Override
    public void hideSoftKeyboard() {

    }

    @Override
    public void showSoftKeyboard() {

    }

    @Override
    public Dialog createAlertDialog(CharSequence title, CharSequence msg, CharSequence[] actions, BaseView.OnAlertDialogCallback onAlertDialogCallback) {
        return null;
    }

    @Override
    public void showAlertDialog(CharSequence title, CharSequence msg, CharSequence[] actions, BaseView.OnAlertDialogCallback onAlertDialogCallback) {

    }

}
