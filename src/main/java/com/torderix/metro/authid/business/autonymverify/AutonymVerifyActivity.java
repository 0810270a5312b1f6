/*
 * Screen for real-name verification, where the user types a name and ID number and picks a
 * verification channel from a list. Input and clicks are forwarded to AutonymVerifyPresenter
 * together with the chosen channel code, which this activity tracks in mChannelCode. The presenter
 * drives the screen back through the View methods: it enables or disables the confirm button,
 * fills the fields, shows the channel list, and shows a loading dialog and a result dialog. The
 * channel list is reloaded on every resume, and each load triggers a query for the verification
 * result.
 */
package com.torderix.metro.authid.business.autonymverify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.R2;
import com.torderix.metro.authid.custom.ALiLoadingDialog;
import com.torderix.metro.authid.entity.ChannelListInfo;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.uikit.BwtEditText;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AutonymVerifyActivity extends BaseActivity implements AutonymVerifyContract.View {

    /**
     * Created and attached in onCreate; later callbacks such as the text watchers and onResume use
     * it without a null check.
     */
    private AutonymVerifyContract.Presenter mPresenter;
    @BindView(R2.id.authid_btn_confirm)
    Button mBtnConfirm;
    @BindView(R2.id.authid_autonym_name)
    BwtEditText mEtName;
    @BindView(R2.id.authid_autonym_idno)
    BwtEditText mEtIdno;
    @BindView(R2.id.authid_recyclerview)
    RecyclerView mRecycleview;
    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;

    private AutonymVerifyAdapter mVerifyAdapter;
    /**
     * Code of the selected channel, passed to every presenter call; it is set whenever the list is
     * shown, an item is tapped, or the matching channel is picked in setZhiMaChannelSelected.
     */
    private String mChannelCode;
    private ALiLoadingDialog mALiDialog;//显示认证中loading框


    @Override
    public int getLayoutId() {
        return R.layout.authid_activity_autonym_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AutonymVerifyPresenter(this);
        mPresenter.attachView(this);
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the channel list each time the user returns, e.g. from a
        // verification page.
        mPresenter.getAutonymVerifyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading dialog so it does not outlive the activity window.
        if (mALiDialog != null && mALiDialog.isShowing()) {
            mALiDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK closes this page, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            closeCurrPage();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.authid_autonym_verify_title);
    }

    @OnTextChanged(value = R2.id.authid_autonym_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void nameTextChanged(Editable editable) {
        // Both text callbacks send the current values of both fields, so the presenter always sees
        // the full form whichever field changed.
        mPresenter.onTextChanged(editable.toString(), mEtIdno.getText().toString(), mChannelCode);
    }

    @OnTextChanged(value = R2.id.authid_autonym_idno, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void idNoTextChanged(Editable editable) {
        mPresenter.onTextChanged(mEtName.getText().toString(), editable.toString(), mChannelCode);
    }

    @OnClick(R2.id.authid_btn_confirm)
    public void onClick(View view) {
        int id = view.getId();
        // The id check guards the shared handler; hiding the keyboard first keeps it from covering
        // any dialog the presenter opens.
        if (id == R.id.authid_btn_confirm) {
            KeyBoardUtil.hideKeyboard(this);
            mPresenter.toVerify(mEtName.getText().toString(), mEtIdno.getText().toString(), mChannelCode);
        }
    }

    private void initUi() {
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                closeCurrPage();
            }

            @Override
            public void onClickRight() {

            }
        });
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void verifyClickable() {
        mBtnConfirm.setEnabled(true);
    }

    @Override
    public void verifyUnClickable() {
        mBtnConfirm.setEnabled(false);
    }

    @Override
    public void showALiLoadingDialog() {
        // The loading dialog is created once and reused for later shows.
        if (null == mALiDialog) {
            mALiDialog = new ALiLoadingDialog(this);
        }
        mALiDialog.show();
    }

    @Override
    public void dismissAliLoadingDialog() {
        if (null != mALiDialog) {
            mALiDialog.dismiss();
        }
    }

    @Override
    public void showVerifyList(final List<ChannelListInfo> channelList, int position) {
        // The channel at the given position becomes the selection; position must be a valid index
        // into channelList.
        mChannelCode = channelList.get(position).getChannelCode();
        if (mVerifyAdapter == null) {
            mVerifyAdapter = new AutonymVerifyAdapter(channelList, position);

        } else {
            // On reloads the existing adapter gets the new data and the checked position instead
            // of being recreated.
            mVerifyAdapter.setNewData(channelList);
            mVerifyAdapter.setCheckItem(position);
        }
        // The listener is set again on each call so that it reads the latest channelList; tapping
        // an item changes the channel, clears any shown verification status and hides the
        // keyboard.
        mVerifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mChannelCode = channelList.get(position).getChannelCode();
                mVerifyAdapter.setCheckItem(position);
                mPresenter.clearVerifyStatus();//隐藏掉认证状态
                KeyBoardUtil.hideKeyboard(AutonymVerifyActivity.this);
            }
        });
        mRecycleview.setAdapter(mVerifyAdapter);
        if (mPresenter != null) {
            // Each list load is followed by a query for the verification result, so a finished
            // verification can be reported after returning to this screen.
            mPresenter.queryAliVerifyResult();
        }
    }

    @Override
    public void showVerifyResultDialog() {
        // Skips the dialog when the activity is finishing, since the window may already be gone.
        if (isFinishing()) {
            return;
        }
        new BwtAlertDialog.Builder(this)
                .setTitle(getString(R.string.authid_result_success))
                .setMessage(getString(R.string.authid_zm_verify_result))
                .setButtons(getResources().getStringArray(R.array.verify_dialog_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button index 1 opens the add-bank-card route; every button, including
                        // that one, then closes this page.
                        if (1 == which) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(AutonymVerifyActivity.this);
                        }
                        closeCurrPage();
                    }
                }).create().show();
    }

    @Override
    public void showName(String name) {
        mEtName.setText(name);
    }

    @Override
    public void showIdNo(String idNo) {
        mEtIdno.setText(idNo);
    }

    @Override
    public void setZhiMaChannelSelected() {
        // Does nothing before the first list has been shown; otherwise selects the first channel
        // whose code or name matches the literals below and stops scanning.
        if(mVerifyAdapter == null) return;
        for (int position = 0; position < mVerifyAdapter.getData().size(); position++) {
            ChannelListInfo channel = mVerifyAdapter.getData().get(position);
            if ((channel.getChannelCode().equals("alipay")) ||
                    (channel.getChannelName().equals("支付宝认证"))) {
                mChannelCode = channel.getChannelCode();
                mVerifyAdapter.setCheckItem(position);
                break;
            }
        }
    }
}
