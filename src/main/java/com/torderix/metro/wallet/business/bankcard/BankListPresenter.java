/*
 * Connects BankListActivity to the wallet API: it loads the user's bound accounts, unbinds one,
 * and starts the add-card or real-name flow. Each request is an Rx subscription stored in its own
 * field and registered through addDisposable. A new request first removes the previous one of the
 * same kind, so only the latest load or unbind is tracked. Results and errors go back through
 * getView. The Context given at construction serves user lookups, dialogs and navigation until
 * detachView clears it.
 */
package com.torderix.metro.wallet.business.bankcard;

import android.content.Context;
import android.content.DialogInterface;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.WalletManager;
import com.torderix.metro.wallet.api.WalletApi;
import com.torderix.metro.wallet.api.entity.AccountListEntityResult;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class BankListPresenter extends BankListContract.Presenter {

    private static final String TAG = "BankListPresenter";
    private Context mContext;
    /**
     * Current account-list subscription, replaced on each getAccountList call.
     */
    private Disposable mDisposable;
    /**
     * Current unbind subscription, replaced on each unBindAccount call.
     */
    private Disposable mUnBindDisposable;
    private Disposable mBannerDisposable;


    public BankListPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mContext = null;
    }

    @Override
    public void getAccountList() {//获取用户绑定了的卡的列表
        // Drops the earlier load from the tracked set before the new one is added, so overlapping
        // refreshes leave one tracked load.
        removeDisposable(mDisposable);
        // The user id comes from UserManager's current user info. The response's result, which may
        // be null, goes straight to showAccountList.
        addDisposable(mDisposable = WalletApi.getBankList(UserManager.getInstance(mContext).getUserInfo().getUserId())
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<AccountListEntityResult>>>() {
                    @Override
                    protected void handleResult(BaseResponse<List<AccountListEntityResult>> response) throws Exception {
                        super.handleResult(response);
                        getView().showAccountList(response.getResult());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean resultHandled) throws Exception {
                        super.handleError(throwable, resultHandled);
                        // When resultHandled is true, no toast is shown here.
                        if (!resultHandled) {
                            getView().toastMessage(throwable.getMessage());
                        }
                        // A failed load ends like a null result: load-more fails, the spinner stops.
                        getView().showAccountList(null);
                    }
                }));
    }

    @Override
    public void unBindAccount(String externalId, int position) {
        removeDisposable(mUnBindDisposable);
        addDisposable(mUnBindDisposable = WalletApi.unBindAccount(
                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                externalId)
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        // The view removes the row first, then the server's message is shown. The
                        // position is the one captured when the dialog's confirm button was
                        // pressed.
                        getView().unBindResult(position);
                        getView().toastMessage(response.getErrmsg());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean resultHandled) throws Exception {
                        super.handleError(throwable, resultHandled);
                        if (!resultHandled) {
                            // API errors go to handleException for the code-specific dialogs. Any
                            // other failure only shows its message.
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                                return;
                            }
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void gotoBindCard() {
        // Verified users go straight to add-card. Others get a dialog whose button at index 1
        // opens verification. Both navigations use request code 3333, and
        // BankListActivity.onActivityResult reloads the list on that code.
        if (UserManager.getInstance(mContext).getUserInfo().isRealNameAuth()) {
            //1:绑卡
            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(mContext, 3333);
        } else {//实名认证
            //2.实名认证
            new BwtAlertDialog.Builder(mContext)
                    .setTitle(mContext.getResources().getString(R.string.router_realname_verify_dialog_title))
                    .setMessage(mContext.getResources().getString(R.string.router_realname_verify_dialog_content))
                    .setButtons(mContext.getResources().getStringArray(R.array.router_dialog_realname), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 1) {
                                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext, 3333);
                            }
                        }
                    }).create().show();
        }

    }

    /**
     * 处理异常
     * 0231，行程结束出现异常，待支付
     * 0230：行程中
     */
    private void handleException(ApiException e) {
        // Each of the two listed codes shows an alert whose button at index 1 opens the trip
        // screen whose route WalletManager supplies. Any other code, including null, is shown as a
        // toast.
        String code = e.getCode();
        if ("0231".equals(code)) {
            getView().showAlertDialog(mContext.getResources().getString(R.string.wallet_dialog_notify), e.getMessage(), mContext.getResources().getStringArray(R.array.unbind_button_waiting_pay), new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (1 == which) {
                        Router.getInstance().buildWithUrl(WalletManager.getWalletRouterMinetravel()).navigation(mContext);
                    }
                }
            });
        } else if ("0230".equals(code)) {
            getView().showAlertDialog(mContext.getResources().getString(R.string.wallet_dialog_notify), e.getMessage(), mContext.getResources().getStringArray(R.array.unbind_button_during_trip), new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (1 == which) {
                        Router.getInstance().buildWithUrl(WalletManager.getWalletRouterMinetravel()).navigation(mContext);
                    }
                }
            });
        } else {
            getView().toastMessage(e.getMessage());
        }
    }

}
