/*
 * The pay-code page's own view and presenter, a narrower copy of PassivityScanBusContract. Its
 * view has no bottom menu and no open-free dialog, and its set-password dialog takes only a
 * message. The presenter adds showBigShapeCode and drops getPageModule and the one-argument
 * getQRCodePayStatus. PassivityScanPresenter implements it by forwarding to the shared presenter
 * through an adapter.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torderix.metro.base.mvp.BasePresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;

import java.util.List;

/**
 * 付款码页（PassivityScanActivity）：出示付款码、轮询或推送得到支付结果、按需加验
 */
public interface PassivityScanContract {

    interface View extends BaseView {

        void showQRCode(ConsumptionQrCodeResponse qrRsp);

        void getPayResult(ConsumptionResultResponse payRsp);

        void verifyAdditionResult(boolean status, String msg);

        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void showSendCodeBtnTickText(String text);

        void onSendVerifyCodeSucc(boolean type);

        void queryAccountExternalListResult(List<QueryPayStyleResponse> accountList);

        void queryPayStyleEmpty();

        void doCusumeReadySuccess();

        void doCusumeReadyNoVerify(String data);

        void doCusumeReadyNoBindBankcard(String data);

        void doCusumeReadyNoService(String data);

        /**
         * The value is passed through from the shared contract's refreshQrCodeInfo, which takes
         * seconds.
         */
        void refreshQrCodeInfo(int refreshQr);

        void setParamDatas(String voucherNum, String upReserved, String qr);

        void showPasswordBoardDialog();

        /**
         * Only a message: the adapter drops the title that the shared call carries.
         */
        void showDialogToSetPayPassword(String message);

        void clearMsgDialogInputContent();

        void dismissDialog();
    }

    /**
     * Not generic, unlike the shared presenter: it is always bound to this contract's View.
     */
    interface Presenter extends BasePresenter<View> {

        void removeAllRequest();

        void getQRCodeInfo(String orderBranch, String card_id, String card_type, String card_name, int initialDelay);

        void getQRCodePayStatus(String orderBranch, int initialDelay, int period);

        void verifyPassivityAddition(String qr_no, String pw, String pw_type, String vouchernum, String up_reserved,
                                     String cardId, String cardType, String order_batch, String randomKey);

        void queryAccountExternalList(boolean showProgress);

        void queryConsumeReady(String userId);

        void analysisEvent(String orderBranch, PushEvent event);

        void setPermissionStatus(boolean status);

        void showBigQrCode(Activity activity, ImageView imageView);

        /**
         * The caller supplies the bitmap; a null one shows nothing.
         */
        void showBigShapeCode(Activity activity, ImageView imageView, Bitmap shapeBitmap);

        void sendMsgVerifyCode();

        void startCountDown();

        void verifyMsgPass(String codeStr);

        void verifyMsgPassByBas(String codeStr);
    }
}
