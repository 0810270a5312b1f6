/*
 * Runs the step after a QR code is scanned. Input that passes a prefix check is sent to QrPayApi
 * together with device and location attributes, and the returned order info is shown on the view
 * on the main thread. Failures either stop at the shared error consumer or go to handleException,
 * which maps server codes to a dialog, a FinishEvent broadcast, a set-password prompt, or a toast
 * followed by closing the page. The Context set in the constructor is used for strings, device
 * lookups and dialogs, and it is cleared in detachView, so qrQueryOrderInfo and its callbacks need
 * an attached presenter.
 */
package com.torderix.qrcodepay.business.migrate.initiativescan.presenter;

import android.content.Context;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.wt.QrPayApi;
import com.torderix.qrcodepay.business.SafeAttrEntity;
import com.torderix.qrcodepay.business.migrate.initiativescan.InitiativeScanContract;
import com.torderix.qrcodepay.entity.InitiativeScanResultResponse;
import com.torderix.qrcodepay.event.FinishEvent;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class InitiativeScanPresenter extends InitiativeScanContract.Presenter {

    /**
     * Used for resources, device lookups and the dialog builder, and set to null in detachView.
     */
    private Context mContext;
    /**
     * Holds the in-flight order query so that a new scan can cancel the previous one before it
     * starts.
     */
    private Disposable mOrderInfoDisposable;
    private Disposable mAccountPayStyleDisposable;

    public InitiativeScanPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        // The base detach runs first, and only then is the context reference dropped.
        super.detachView();
        mContext = null;
    }



    @Override
    public void qrQueryOrderInfo(String initiative_trans_id, String cardId, String data) {
        // Content without the expected prefix is ignored with no loading dialog and no request. A
        // null data throws here, because contains is called on it directly.
        if (!data.contains("https://qr.95516.com/")) {
            return;
        }
        // Cancels any earlier query, so only the latest scan's result or error reaches the view.
        removeDisposable(mOrderInfoDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.qrpay_loading));
        // Location comes from SharePreference and device identity from CommonUtil, and all of it
        // is read fresh on each call.
        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
        safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
        safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
        safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
        safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
        safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));
        // Callbacks are moved to the main thread because every handler touches the view.
        mOrderInfoDisposable = QrPayApi.qrQueryOrderInfo(initiative_trans_id, cardId, data, safeAttrEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<InitiativeScanResultResponse>>() {
                    @Override
                    protected void handleResult(BaseResponse<InitiativeScanResultResponse> response) throws Exception {
                        // The base consumer runs before the dialog is dismissed and the result is
                        // handed to the view.
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        getView().showOrderInfo(response.getResult());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean isHandlerByBusiness) throws Exception {
                        // When the base consumer reports that it has already handled the error,
                        // this only dismisses the loading dialog.
                        super.handleError(throwable, isHandlerByBusiness);
                        getView().dismissLoadingDialog();
                        if (!isHandlerByBusiness) {
                            // An ApiException goes to the code mapping, and any other error shows
                            // its message and closes the page.
                            if (throwable instanceof ApiException) {
                                handleException((com.torderix.metro.network.exception.ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                                getView().closeCurrPage();
                            }
                        }
                    }
                });
        // Registered with the base presenter so that it can be disposed along with its other
        // subscriptions.
        addDisposable(mOrderInfoDisposable);
    }



    /**
     * Chooses a reaction from the error code. Because the code is compared with constant.equals, a
     * null code falls through to the final branch. For example, code "0799" shows the hint dialog
     * with the qrpay_bind_card_dialog_button labels: index 0 closes the page, and index 1 opens
     * the add-bank-card route and then closes the page.
     */
    private void handleException(ApiException exception) {
        if ("0799".equals(exception.getCode())) {
            showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint), exception.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_bind_card_dialog_button), (context, which) -> {
                        if (which == 0) {
                            getView().closeCurrPage();
                        } else if (1 == which) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(context);
                            getView().closeCurrPage();
                        }
                    });

        } else if ("0727".equals(exception.getCode())) {
            showAlertDialog(mContext.getResources().getString(R.string.qrpay_hint), exception.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_common_dialog_button), (context, which) -> {
                        if (which == 0) {
                            getView().closeCurrPage();
                        } else if (1 == which) {
                            getView().closeCurrPage();
                        }
                    });
        } else if ("0792".equals(exception.getCode())) {
            // Only the event is posted here. No dialog is shown and the view is not told to close.
            EventBus.getDefault().post(new FinishEvent());
        } else if ("0729".equals(exception.getCode())) {
            showAlertDialog("", exception.getMessage(),
                    mContext.getResources().getStringArray(R.array.qrpay_dissmiss_dialog_button), (context, which) -> {
                        getView().closeCurrPage();
                    });
        } else if ("0238".equals(exception.getCode())) {
            // Codes 0238 and 0239 both hand the server message to the view's set-password dialog.
            getView().showDialogToSetPayPassword(exception.getMessage());
        } else if ("0239".equals(exception.getCode())) {
            getView().showDialogToSetPayPassword(exception.getMessage());
        } else {
            // Any code not listed above shows its message and closes the page.
            getView().toastMessage(exception.getMessage());
            getView().closeCurrPage();
        }
    }

    /**
     * Button clicks pass the button index to the callback together with the presenter's context
     * rather than the dialog. When the callback is null, clicks are not forwarded at all.
     */
    private void showAlertDialog(String title, String msg, String[] btns, BaseView.OnAlertDialogCallback callback) {
        BwtAlertDialog.Builder builder = new BwtAlertDialog.Builder(mContext);
        builder.setTitle(title)
                .setMessage(msg)
                .setButtons(btns, ((dialog, which) -> {
                    if (callback != null) {
                        callback.onClick(mContext, which);
                    }
                })).create().show();
    }

}
