/*
 * Runs the real-name-by-channel page. getAutonymVerifyList fills the channel list, and
 * onTextChanged enables confirm only for a valid trimmed name, an ID of at least 15 characters and
 * a chosen channel; toVerify then sends the form. When the server answers with a URL instead of a
 * verified flag, the URL is opened in another app and the business number and form values are
 * kept. queryAliVerifyResult, called when the page returns, restores the form and asks for the
 * outcome, while clearVerifyStatus drops the pending number. Each request kind keeps one
 * Disposable, which removeDisposable clears before the next request of that kind.
 */
package com.torderix.metro.authid.business.autonymverify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torderix.metro.authid.api.AuthidApi;
import com.torderix.metro.authid.entity.AutonymVerifyResult;
import com.torderix.metro.authid.entity.ChannelListInfo;
import com.torderix.metro.authid.entity.ChannelListResult;
import com.torderix.metro.authid.util.Util;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the channels, keeps confirm enabled only for a valid name, an ID number and a channel, and
 * verifies. A channel that verifies in its own app (Alipay) returns a URL: it is opened, and the
 * result is asked for when the page comes back (queryAliVerifyResult).
 */
public class AutonymVerifyPresenter extends AutonymVerifyContract.Presenter {

    /**
     * Starts activities and builds error consumers; set to null on detachView.
     */
    private Context mContext;

    private Disposable mListDisposable;
    private Disposable mVerifyDisposable;

    /**
     * Pending channel verification, with the form values it was started with.
     */
    private String mBizNo;
    /**
     * Only meaningful while mBizNo is set; queryAliVerifyResult writes them back into the form.
     */
    private String mPendingName;
    private String mPendingIdNo;

    public AutonymVerifyPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    public void getAutonymVerifyList() {
        removeDisposable(mListDisposable);
        addDisposable(mListDisposable = AuthidApi.getAutonymChannels()
                .subscribe(new BaseApiResultConsumer<BaseResponse<ChannelListResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<ChannelListResult> response) throws Exception {
                        super.handleResult(response);
                        List<ChannelListInfo> channels = response.getResult() == null ? null : response.getResult().getChannels();
                        // A detached view or a null or empty list leaves the page unchanged;
                        // otherwise the first channel starts checked.
                        if (getView() == null || channels == null || channels.isEmpty()) {
                            return;
                        }
                        getView().showVerifyList(channels, 0);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView())));
    }

    @Override
    public void onTextChanged(String name, String idNo, String channelCode) {
        if (getView() == null) {
            return;
        }
        // Example: a name that passes verifyName with an ID of 14 characters after trimming keeps
        // confirm off; 15 or more turns it on, provided a channel code is set.
        if (Util.verifyName(name == null ? null : name.trim()) && !TextUtils.isEmpty(idNo)
                && idNo.trim().length() >= 15 && !TextUtils.isEmpty(channelCode)) {
            getView().verifyClickable();
        } else {
            getView().verifyUnClickable();
        }
    }

    @Override
    public void toVerify(final String name, final String idNo, String channelCode) {
        // Unlike onTextChanged, only the name gets a message; an empty ID or channel returns
        // silently, and the ID length is not checked here.
        if (!Util.verifyName(name == null ? null : name.trim())) {
            getView().toastMessage("请输入正确的姓名");
            return;
        }
        if (TextUtils.isEmpty(idNo) || TextUtils.isEmpty(channelCode)) {
            return;
        }
        removeDisposable(mVerifyDisposable);
        getView().showALiLoadingDialog();
        addDisposable(mVerifyDisposable = AuthidApi.autonymVerify(name.trim(), idNo.trim(), channelCode)
                .subscribe(new BaseApiResultConsumer<BaseResponse<AutonymVerifyResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<AutonymVerifyResult> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissAliLoadingDialog();
                        AutonymVerifyResult result = response.getResult();
                        if (result == null) {
                            return;
                        }
                        // Three outcomes: verified at once, a URL to open, or neither, which only
                        // closes the dialog.
                        if (result.isVerified()) {
                            onVerified();
                        } else if (!TextUtils.isEmpty(result.getVerifyUrl())) {
                            // Kept before startActivity so queryAliVerifyResult can ask for this
                            // number when the page returns.
                            mBizNo = result.getBizNo();
                            mPendingName = name.trim();
                            mPendingIdNo = idNo.trim();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getVerifyUrl()));
                            // Lets startActivity work when mContext is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                // When no app can open the URL, nothing is left pending, so a
                                // return to the page triggers no query.
                                mBizNo = null;
                                getView().toastMessage("请先安装支付宝");
                            }
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable t, boolean handled) throws Exception {
                        super.handleError(t, handled);
                        getView().dismissAliLoadingDialog();
                        // Server errors the base consumer did not handle are toasted with their
                        // message; other failures only close the dialog.
                        if (!handled && t instanceof ApiException) {
                            getView().toastMessage(t.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void clearVerifyStatus() {
        // Called on a channel switch per the contract, so a later return to the page asks for
        // nothing.
        mBizNo = null;
    }

    @Override
    public void queryAliVerifyResult() {
        if (TextUtils.isEmpty(mBizNo) || getView() == null) {
            return;
        }
        // Restores the channel and the form values the verification was started with before
        // asking.
        getView().setZhiMaChannelSelected();
        getView().showName(mPendingName);
        getView().showIdNo(mPendingIdNo);
        removeDisposable(mVerifyDisposable);
        getView().showALiLoadingDialog();
        addDisposable(mVerifyDisposable = AuthidApi.queryAutonymVerifyResult(mBizNo)
                .subscribe(new BaseApiResultConsumer<BaseResponse<AutonymVerifyResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<AutonymVerifyResult> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissAliLoadingDialog();
                        // Only a verified answer clears mBizNo; an unverified answer or an error
                        // keeps it, so the next return to the page asks again.
                        if (response.getResult() != null && response.getResult().isVerified()) {
                            mBizNo = null;
                            onVerified();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable t, boolean handled) throws Exception {
                        super.handleError(t, handled);
                        getView().dismissAliLoadingDialog();
                    }
                }));
    }

    private void onVerified() {
        // Starts an asynchronous refresh of the user info, then shows the result dialog.
        CommBizManager.getInstance().refreshUserInfoAsync(mContext);
        getView().showVerifyResultDialog();
    }
}
