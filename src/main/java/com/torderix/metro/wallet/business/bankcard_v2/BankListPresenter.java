/*
 * Drives the bank-card list screen: it loads the user's cards, unbinds a card, and routes to the
 * add-card or real-name pages, reporting back through the view interface. Each request first
 * passes its previous subscription to removeDisposable, then subscribes and registers the new one
 * with addDisposable. Both the success and error paths of a load end in showAccountList, which is
 * what stops the activity's spinner. All four methods use mContext, which is set in the
 * constructor and cleared in detachView, so they need to run between those two points.
 */
package com.torderix.metro.wallet.business.bankcard_v2;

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

    private static final String TAG = BankListPresenter.class.getSimpleName();
    /**
     * The activity passes itself here, so navigation with 3333 uses the same code
     * BankListActivity.onActivityResult checks.
     */
    private Context mContext;
    /**
     * Holds the latest list request, so a new getAccountList hands the previous one to
     * removeDisposable before replacing it.
     */
    private Disposable mDisposable;
    private Disposable mUnBindDisposable;
    private Disposable mBannerDisposable;

    public BankListPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    public void getAccountList() {
        removeDisposable(mDisposable);
        // The request is keyed by the current user's id, and the result, possibly null, goes
        // straight to showAccountList.
        mDisposable = WalletApi.getBankList(UserManager.getInstance(mContext).getUserInfo().getUserId())
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<AccountListEntityResult>>>() {
                    @Override
                    protected void handleResult(BaseResponse<List<AccountListEntityResult>> response) throws Exception {
                        super.handleResult(response);
                        getView().showAccountList(response.getResult());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isBizError) throws Exception {
                        super.handleError(throwable, isBizError);
                        // No toast is shown here for business errors.
                        if (!isBizError) {
                            getView().toastMessage(throwable.getMessage());
                        }
                        // A failed load ends like a null result: load-more fails, the spinner stops.
                        getView().showAccountList(null);
                    }
                });
        addDisposable(mDisposable);

    }

    @Override
    public void unBindAccount(String externalId, int position) {
        removeDisposable(mUnBindDisposable);
        // position is already an index into the activity's list, with the header subtracted, and
        // it is passed back unchanged to unBindResult on success.
        mUnBindDisposable = WalletApi.unBindAccount(UserManager.getInstance(mContext).getUserInfo().getUserId() , externalId)
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        getView().unBindResult(position);
                        // The server's errmsg is toasted after the row has been removed.
                        getView().toastMessage(response.getErrmsg());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isBizError) throws Exception {
                        super.handleError(throwable, isBizError);
                        if (!isBizError) {
                            // Non-business ApiExceptions go to handleException for code-specific
                            // dialogs, and any other throwable just toasts its message. The view's
                            // list is not touched on failure, so the row stays.
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mUnBindDisposable);

    }

    @Override
    public void gotoBindCard(){
        UserManager mUserManager = UserManager.getInstance(mContext);
        // Without real-name auth, the dialog's second button (which == 1) opens the real-name
        // page; otherwise the add-card page opens directly. Both routes use request code 3333.
        if (!mUserManager.getUserInfo().isRealNameAuth()) {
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
        } else {
            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(
                    mContext, 3333
            );
        }
    }

    private void handleException(ApiException apiException) {
        String code = apiException.getCode();
        // Codes "0231" and "0230" each show a notify dialog with the server message and their own
        // button array, and the second button opens the travel route named by WalletManager. Any
        // other code only toasts the message.
        if ("0231".equals(code)) {
            getView().showAlertDialog(mContext.getResources().getString(R.string.wallet_dialog_notify), apiException.getMessage(), mContext.getResources().getStringArray(R.array.unbind_button_waiting_pay), new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (1 == which) {
                        //前往行程页
                        Router.getInstance().buildWithName(WalletManager.getWalletRouterMinetravel()).navigation(mContext);
                    }
                }
            });
        } else if ("0230".equals(code)) {
            getView().showAlertDialog(mContext.getResources().getString(R.string.wallet_dialog_notify), apiException.getMessage(), mContext.getResources().getStringArray(R.array.unbind_button_during_trip), new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    if (1 == which) {
                        //行程中 查看行程按钮
                        Router.getInstance().buildWithName(WalletManager.getWalletRouterMinetravel()).navigation(mContext);
                    }
                }
            });
        } else {
            getView().toastMessage(apiException.getMessage());
        }
    }
}
