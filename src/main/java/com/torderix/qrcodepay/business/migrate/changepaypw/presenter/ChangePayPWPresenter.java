/*
 * Drives the change, reset and first-set payment-password screen. resetPayPassword is the entry
 * point: from whether an SMS code and an old password are given, it picks one of three requests.
 * Each request shows a loading dialog, calls the matching QrCodePayApi method, and handles the
 * outcome on the main thread. On success it reports and closes the page two seconds later; on
 * failure it shows an alert or a toast. Each request kind keeps its own Disposable, passed to
 * removeDisposable before a new request of that kind starts and to addDisposable after. Every
 * callback reads string resources through mContext, which detachView clears.
 */
package com.torderix.qrcodepay.business.migrate.changepaypw.presenter;

import android.content.Context;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.wt.QrCodePayApi;
import com.torderix.qrcodepay.business.migrate.changepaypw.ChangePayPWContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ChangePayPWPresenter extends ChangePayPWContract.Presenter {

    /**
     * mDisposable tracks the modify request, mResetPwDisposable the code-based reset,
     * mSetPwDisposable the first-time set, and mCloseCountDownDisposable the delayed page close.
     */
    private Disposable mDisposable;
    private Disposable mCloseCountDownDisposable;
    private Context mContext;
    private Disposable mResetPwDisposable;
    /**
     * Auth id from the constructor, sent only with code-based resets; the API leaves it out of the
     * body when empty.
     */
    private String mAuthId;
    private Disposable mSetPwDisposable;

    public ChangePayPWPresenter(Context context, String authid) {
        mContext = context;
        mAuthId = authid;
    }

    @Override
    public void detachView() {
        super.detachView();
        // mContext is cleared only after super.detachView(), and of the four disposables only the
        // close countdown is passed to removeDisposable here.
        mContext = null;
        removeDisposable(mCloseCountDownDisposable);
    }

    @Override
    public void modifyConsumePass(final String oldPwd, final String newPwd, String pwd_key) {
        removeDisposable(mDisposable);
        // The loading dialog is shown before subscribing, and both the result and the error
        // callbacks dismiss it, so it is closed on every outcome.
        getView().showToastLoadingDialog(mContext.getResources().getString(R.string.qrpay_reset_loading));

        mDisposable = QrCodePayApi.nodifyConsumePass(oldPwd, newPwd, pwd_key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissToastLoadingDialog();
                        getView().resetPayPwSuccess(mContext.getResources().getString(R.string.qrpay_reset_success));
                        // The page closes two seconds after the success message, not at once.
                        closeCurrentPage();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean isNetError) throws Exception {
                        super.handleError(throwable, isNetError);
                        getView().dismissToastLoadingDialog();

                        // For a network error, only super.handleError and the dismiss run, and the
                        // page stays open. An ApiException opens an alert with the server message.
                        // Any other throwable shows a toast with its message and closes the page
                        // at once, with no delay.
                        if (!isNetError) {
                            if (throwable instanceof ApiException) {
                                handleException(((ApiException) throwable));
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                getView().closeCurrPage();
                            }
                        }
                    }
                });
        addDisposable(mDisposable);
    }

    @Override
    public void resetPayPassword(String code, String oldPwd, String newPwd, String pwdKey) {
        // 无验证码时：有原密码则修改密码，否则首次设置密码
        if (StringUtil.isEmpty(code) && !StringUtil.isEmpty(oldPwd)) {
            modifyConsumePass(oldPwd, newPwd, pwdKey);
            return;
        } else if (StringUtil.isEmpty(code) && StringUtil.isEmpty(oldPwd)) {
            setPayPassword(newPwd, pwdKey);
            return;
        }
        // This point is reached only with a non-empty code, so the reset body always contains
        // "code".
        removeDisposable(mResetPwDisposable);
        getView().showToastLoadingDialog(mContext.getResources().getString(R.string.qrpay_reset_loading));
        mResetPwDisposable =
                QrCodePayApi
                        .resetPayPassword(code, mAuthId, newPwd, pwdKey)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                            @Override
                            protected void handleResult(BaseResponse baseResponse) throws Exception {
                                super.handleResult(baseResponse);
                                getView().dismissToastLoadingDialog();
                                getView().resetPayPwSuccess(mContext.getResources().getString(R.string.qrpay_reset_success));
                                closeCurrentPage();
                            }
                        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            public void handleError(Throwable throwable, boolean isNetError) throws Exception {
                                super.handleError(throwable, isNetError);
                                getView().dismissToastLoadingDialog();
                                if (!isNetError) {
                                    if (throwable instanceof ApiException) {
                                        handleException(((ApiException) throwable));
                                    } else {
                                        getView().toastMessage(throwable.getMessage());
                                        getView().closeCurrPage();
                                    }
                                }
                            }
                        });
        addDisposable(mResetPwDisposable);
    }

    @Override
    public void setPayPassword(String newPwd, String pwdKey) {
        // Called directly or through resetPayPassword when both the code and the old password are
        // empty; no old password or auth id is sent.
        removeDisposable(mSetPwDisposable);
        getView().showToastLoadingDialog(mContext.getResources().getString(R.string.qrpay_reset_loading));
        mSetPwDisposable = QrCodePayApi.setPayPassword(newPwd, pwdKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissToastLoadingDialog();
                        getView().resetPayPwSuccess(mContext.getResources().getString(R.string.qrpay_reset_success));
                        // Shares the two-second close with the other success paths, so all three
                        // requests end the page the same way.
                        closeCurrentPage();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean isNetError) throws Exception {
                        super.handleError(throwable, isNetError);
                        getView().dismissToastLoadingDialog();
                        if (!isNetError) {
                            if (throwable instanceof ApiException) {
                                handleException(((ApiException) throwable));
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                getView().closeCurrPage();
                            }
                        }
                    }
                });
        addDisposable(mSetPwDisposable);
    }

    private void handleException(ApiException exception) {
        // The alert title is the hint string, the body is the server's message, and the buttons
        // come from a string array. Any button calls doSubmitFail(0), because the clicked index is
        // ignored.
        getView().showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint),
                exception.getMessage(),
                mContext.getResources().getStringArray(R.array.qrpay_dissmiss_dialog_button), new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int which) {
                        getView().doSubmitFail(0);
                    }
                });
    }

    private void closeCurrentPage() {
        // Emits a single 1 after a two-second delay on the io scheduler, then closes the page on
        // the main thread; the emitted value is ignored. A second call overwrites the stored
        // reference, but both subscriptions go through addDisposable.
        addDisposable(mCloseCountDownDisposable = Observable
                .just(1)
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        getView().closeCurrPage();
                    }
                }));
    }
}
