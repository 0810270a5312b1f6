/*
 * Wraps a PassivityScanBusPresenter typed on a ViewAdapter. attachView wraps the page's view in a
 * new adapter before handing it over, and every presenter call except showBigShapeCode is
 * forwarded unchanged. The adapter maps the shared view's callbacks onto the page's view, mostly
 * one to one; it drops titles the page does not show and ignores the bottom menu. Its only state
 * of its own is the full-screen bar-code window, which detachView closes before detaching the
 * shared presenter.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.qrcodepay.business.migrate.passivityscan.PassivityScanBusContract;
import com.torderix.qrcodepay.business.migrate.passivityscan.PassivityScanContract;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;

import java.util.List;

/**
 * 付款码页 presenter：the pay-code flow of PassivityScanBusPresenter (code, polling, push type 7,
 * password or SMS check), driven for the page's view. Asking to set a pay password goes to the
 * page's one-message dialog, asking to open password-free pay to its "open service" prompt; the
 * page has no bottom menu.
 */
public class PassivityScanPresenter implements PassivityScanContract.Presenter {
    /**
     * Created in the constructor with the given Context and final, so every call goes to the same
     * shared presenter.
     */
    private final PassivityScanBusPresenter<ViewAdapter> mBusPresenter;
    /**
     * Holds only the window most recently opened by showBigShapeCode; detachView closes it if it
     * is still showing.
     */
    private PopupWindow mShapeCodeWindow;

    public PassivityScanPresenter(Context context) {
        mBusPresenter = new PassivityScanBusPresenter<>(context);
    }

    @Override
    public void attachView(PassivityScanContract.View view) {
        // A new adapter is made on each attach, so the shared presenter always talks to the view
        // that was passed most recently.
        mBusPresenter.attachView(new ViewAdapter(view));
    }

    @Override
    public void detachView() {
        // Closed first so the full-screen window does not stay up over a page that is going away.
        if (mShapeCodeWindow != null && mShapeCodeWindow.isShowing()) {
            mShapeCodeWindow.dismiss();
        }
        mBusPresenter.detachView();
    }

    @Override
    public void removeAllRequest() {
        mBusPresenter.removeAllRequest();
    }

    @Override
    public void getQRCodeInfo(String orderBranch, String card_id, String card_type, String card_name, int initialDelay) {
        mBusPresenter.getQRCodeInfo(orderBranch, card_id, card_type, card_name, initialDelay);
    }

    @Override
    public void getQRCodePayStatus(String orderBranch, int initialDelay, int period) {
        mBusPresenter.getQRCodePayStatus(orderBranch, initialDelay, period);
    }

    @Override
    public void verifyPassivityAddition(String qr_no, String pw, String pw_type, String vouchernum, String up_reserved,
                                        String cardId, String cardType, String order_batch, String randomKey) {
        mBusPresenter.verifyPassivityAddition(qr_no, pw, pw_type, vouchernum, up_reserved, cardId, cardType, order_batch, randomKey);
    }

    @Override
    public void queryAccountExternalList(boolean showProgress) {
        mBusPresenter.queryAccountExternalList(showProgress);
    }

    @Override
    public void queryConsumeReady(String userId) {
        mBusPresenter.queryConsumeReady(userId);
    }

    @Override
    public void analysisEvent(String orderBranch, PushEvent event) {
        mBusPresenter.analysisEvent(orderBranch, event);
    }

    @Override
    public void setPermissionStatus(boolean status) {
        mBusPresenter.setPermissionStatus(status);
    }

    @Override
    public void showBigQrCode(Activity activity, ImageView imageView) {
        mBusPresenter.showBigQrCode(activity, imageView);
    }

    /** The bar code over the whole screen, turned upright; a tap closes it. */
    @Override
    public void showBigShapeCode(Activity activity, ImageView imageView, Bitmap shapeBitmap) {
        // Nothing opens for a missing bitmap or for an activity that is absent or finishing, since
        // the popup needs a live window to attach to.
        if (shapeBitmap == null || activity == null || activity.isFinishing()) {
            return;
        }
        ImageView big = new ImageView(activity);
        big.setImageBitmap(shapeBitmap);
        // Turned 90 degrees so a wide bar code lies along the screen's long side; FIT_CENTER then
        // scales it to fit.
        big.setRotation(90);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Full screen and focusable, so the popup takes input instead of the page underneath.
        mShapeCodeWindow = new PopupWindow(big, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Gives the window a white backdrop behind the centred code.
        mShapeCodeWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The lambda reads the field at tap time, so it dismisses whichever window the field holds
        // when the tap happens.
        big.setOnClickListener(v -> mShapeCodeWindow.dismiss());
        // The ImageView is used only to find the window to show over; the popup itself is centred
        // on the screen.
        mShapeCodeWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void sendMsgVerifyCode() {
        mBusPresenter.sendMsgVerifyCode();
    }

    @Override
    public void startCountDown() {
        mBusPresenter.startCountDown();
    }

    @Override
    public void verifyMsgPass(String codeStr) {
        mBusPresenter.verifyMsgPass(codeStr);
    }

    @Override
    public void verifyMsgPassByBas(String codeStr) {
        mBusPresenter.verifyMsgPassByBas(codeStr);
    }

    /** The page's view as the shared flow's view. */
    static class ViewAdapter implements PassivityScanBusContract.View {
        private final PassivityScanContract.View mView;

        ViewAdapter(PassivityScanContract.View view) {
            mView = view;
        }

        @Override
        public void showQRCode(ConsumptionQrCodeResponse response) {
            mView.showQRCode(response);
        }

        @Override
        public void getPayResult(ConsumptionResultResponse resultResponse) {
            mView.getPayResult(resultResponse);
        }

        @Override
        public void verifyAdditionResult(boolean verifyResult, String errMsg) {
            mView.verifyAdditionResult(verifyResult, errMsg);
        }

        @Override
        public void enableSendCodeBtn() {
            mView.enableSendCodeBtn();
        }

        @Override
        public void disableSendCodeBtn() {
            mView.disableSendCodeBtn();
        }

        @Override
        public void showSendCodeBtnTickText(String tickText) {
            mView.showSendCodeBtnTickText(tickText);
        }

        @Override
        public void onSendVerifyCodeSucc(boolean checkType) {
            mView.onSendVerifyCodeSucc(checkType);
        }

        @Override
        public void queryAccountExternalListResult(List<QueryPayStyleResponse> payListResult) {
            mView.queryAccountExternalListResult(payListResult);
        }

        @Override
        public void queryPayStyleEmpty() {
            mView.queryPayStyleEmpty();
        }

        @Override
        public void doCusumeReadySuccess() {
            mView.doCusumeReadySuccess();
        }

        @Override
        public void doCusumeReadyNoVerify(String errorMsg) {
            mView.doCusumeReadyNoVerify(errorMsg);
        }

        @Override
        public void doCusumeReadyNoBindBankcard(String errorMsg) {
            mView.doCusumeReadyNoBindBankcard(errorMsg);
        }

        @Override
        public void doCusumeReadyNoService(String errorMsg) {
            mView.doCusumeReadyNoService(errorMsg);
        }

        @Override
        public void refreshQrCodeInfo(int second) {
            mView.refreshQrCodeInfo(second);
        }

        @Override
        public void setParamDatas(String voucherNum, String upReserved, String qrNo) {
            mView.setParamDatas(voucherNum, upReserved, qrNo);
        }

        @Override
        public void showPasswordBoardDialog() {
            mView.showPasswordBoardDialog();
        }

        @Override
        public void showDialogToSetPayPassword(String title, String errorMsg) {
            // The title is dropped, because the page's dialog takes only the message.
            mView.showDialogToSetPayPassword(errorMsg);
        }

        @Override
        public void showDialogToOpenFree(String title, String errorMsg) {
            // Open-free requests reuse the page's no-service callback with the message, so the
            // title is lost.
            mView.doCusumeReadyNoService(errorMsg);
        }

        @Override
        public void clearMsgDialogInputContent() {
            mView.clearMsgDialogInputContent();
        }

        @Override
        public void showBottomMenu(ModuleGroupV3 moduleGroupV3) {
        }

        @Override
        public void dismissDialog() {
            mView.dismissDialog();
        }

        /**
         * This and the remaining methods pass BaseView's own calls straight through, so the shared
         * presenter's status bar, loading dialogs, toasts, alerts and keyboard calls act on the
         * page.
         */
        @Override
        public void setStatusBarColor(int color) {
            mView.setStatusBarColor(color);
        }

        @Override
        public void showLoadingDialog(CharSequence title, CharSequence message) {
            mView.showLoadingDialog(title, message);
        }

        @Override
        public void showLoadingDialog(CharSequence title, CharSequence message, boolean cancelable) {
            mView.showLoadingDialog(title, message, cancelable);
        }

        @Override
        public void dismissLoadingDialog() {
            mView.dismissLoadingDialog();
        }

        @Override
        public void toastMessage(String message) {
            mView.toastMessage(message);
        }

        @Override
        public void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) {
            mView.showAlertDialog(title, message, buttons, callback);
        }

        @Override
        public Dialog createAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) {
            // Returns the page's dialog as is; the adapter keeps no reference to it.
            return mView.createAlertDialog(title, message, buttons, callback);
        }

        @Override
        public void closeCurrPage() {
            mView.closeCurrPage();
        }

        @Override
        public void hideSoftKeyboard() {
            mView.hideSoftKeyboard();
        }

        @Override
        public void showSoftKeyboard() {
            mView.showSoftKeyboard();
        }
    }
}
