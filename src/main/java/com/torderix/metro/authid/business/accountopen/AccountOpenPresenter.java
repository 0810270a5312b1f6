/*
 * Submits the account-open request and finishes the page on success. submit drops any earlier
 * subscription, shows a loading dialog and subscribes to AuthidApi.accountOpen. Success and error
 * code "0412" both lead to setRealNameOpen, which marks the stored user as real-name open, sets
 * RESULT_OK on the host activity and closes the page. Other errors re-enable the button and toast
 * the message. mContext must be an Activity and is cleared by detachView.
 */
package com.torderix.metro.authid.business.accountopen;

import android.app.Activity;
import android.content.Context;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.api.AuthidApi;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import io.reactivex.disposables.Disposable;

public class AccountOpenPresenter extends AccountOpenContract.Presenter {

    /**
     * Must be an Activity, because setRealNameOpen casts it to set the result; it is null after
     * detachView.
     */
    private Context mContext;
    /**
     * Holds the current request's subscription so the next submit can remove it before starting
     * another.
     */
    private Disposable mAccountOpenDisposable;
    private static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh1n77S/6n5jZYXvr951ViSN7tthQbWRAk6gv0KWlqyWCuqmABHdgNzvEGli7Vi6hL+HzePyTyy7gl+zHnrwX49kEnkqFT+Q4cjiZw879P7APzKhprrw9CmArF0k5xOTH62x7hDUfi6I3XnRUMUyyLERDns+XFjXq1Erd+wr5yPupXqWzUu+Jovqr0ozFT7b69f3rP4mEIZrqzHGkiXdsBECEFYquQgYQajPJmm+ICg4x/Ol/WmsN4G2zJ6RK/sk4Ofi931gQ9SooHVt/zxemWlTPtun1KX5JTeBzlLuEJ06dyf7Mqmm0pqb5FnzQrLbZrClgNd8edEkP627Lvn+PXQIDAQAB";

    public AccountOpenPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mContext = null;
    }

    private void submit(String passWord) {
        removeDisposable(mAccountOpenDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.authid_loading));
        // The subscription is added to the presenter's disposables and also kept in
        // mAccountOpenDisposable, so it can be removed on its own.
        addDisposable(mAccountOpenDisposable = AuthidApi.accountOpen(passWord).subscribe(new BaseApiResultConsumer<BaseResponse>() {
            @Override
            protected void handleResult(BaseResponse baseResponse) throws Exception {
                super.handleResult(baseResponse);
                getView().dismissLoadingDialog();
                setRealNameOpen();
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            public void handleError(Throwable t, boolean displayed) throws Exception {
                super.handleError(t, displayed);
                // Every error path re-enables the button and hides the loading dialog before
                // deciding whether to show a message.
                getView().setBtnClickable(true);
                getView().dismissLoadingDialog();
                // When displayed is true, the base consumer has already handled the message, so
                // nothing more is shown here.
                if (!displayed) {
                    if (t instanceof ApiException) {
                        handleException((ApiException) t);
                    } else {
                        getView().toastMessage(t.getMessage());
                    }

                }
            }
        }));
    }

    private void handleException(ApiException e) {
        // The constant comes first, so a null code falls to the else branch instead of throwing;
        // "0412" still toasts the message but then completes the page like a success.
        if ("0412".equals(e.getCode())) {
            getView().toastMessage(e.getMessage());
            setRealNameOpen();
        } else {
            getView().setBtnClickable(true);
            getView().toastMessage(e.getMessage());
        }
    }

    private void setRealNameOpen() {
        // Reads the stored user, sets the flag and writes it back, so later reads through
        // UserManager see it set.
        BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        userInfo.setRealNameOpen(true);
        UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
        ((Activity) mContext).setResult(Activity.RESULT_OK);
        getView().closeCurrPage();
    }
}
