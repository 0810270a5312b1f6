/*
 * Declares the shared pay-code view and presenter. The presenter fetches a code for a chosen card,
 * polls or reads pushes for the pay result, runs the extra password or SMS check and lists pay
 * styles. The view receives each outcome through one callback per case. The presenter is generic
 * over its view, so a page can supply any implementation of this View, as PassivityScanPresenter
 * does with its adapter.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan;

import android.app.Activity;
import android.widget.ImageView;

import com.torderix.metro.base.mvp.BasePresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;

import java.util.List;

/**
 * 被动扫码付（出示付款码）：页面与 presenter，公交乘车码与付款码页共用
 */
public interface PassivityScanBusContract {

    interface View extends BaseView {

        // 展示付款码
        void showQRCode(ConsumptionQrCodeResponse response);

        // 支付结果
        void getPayResult(ConsumptionResultResponse resultResponse);

        // 加验（密码）结果
        void verifyAdditionResult(boolean verifyResult, String errMsg);

        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void showSendCodeBtnTickText(String tickText);

        void onSendVerifyCodeSucc(boolean checkType);

        // 支付方式列表
        void queryAccountExternalListResult(List<QueryPayStyleResponse> payListResult);

        void queryPayStyleEmpty();

        void doCusumeReadySuccess();

        void doCusumeReadyNoVerify(String errorMsg);

        void doCusumeReadyNoBindBankcard(String errorMsg);

        void doCusumeReadyNoService(String errorMsg);

        // 二维码刷新间隔（秒）
        void refreshQrCodeInfo(int second);

        /**
         * Named to match the vouchernum, up_reserved and qr_no arguments of
         * verifyPassivityAddition.
         */
        void setParamDatas(String voucherNum, String upReserved, String qrNo);

        void showPasswordBoardDialog();

        /**
         * Takes a title as well as the message; a page's own dialog may use only the message.
         */
        void showDialogToSetPayPassword(String title, String errorMsg);

        void showDialogToOpenFree(String title, String errorMsg);

        void clearMsgDialogInputContent();

        void showBottomMenu(ModuleGroupV3 moduleGroupV3);

        void dismissDialog();
    }

    /**
     * The type parameter lets an implementation hold a narrower view type without casting.
     */
    interface Presenter<V extends View> extends BasePresenter<V> {

        void getPageModule();

        void removeAllRequest();

        void getQRCodeInfo(String orderBranch, String card_id, String card_type, String card_name, int initialDelay);

        /**
         * Two overloads: one takes an initial delay and a period, the other only the order branch.
         */
        void getQRCodePayStatus(String orderBranch, int initialDelay, int period);

        void getQRCodePayStatus(String orderBranch);

        /**
         * randomKey comes with the encrypted pw from the password board.
         */
        void verifyPassivityAddition(String qr_no, String pw, String pw_type, String vouchernum, String up_reserved,
                                     String cardId, String cardType, String order_batch, String randomKey);

        void queryAccountExternalList(boolean showProgress);

        void queryConsumeReady(String userId);

        void analysisEvent(String orderBranch, PushEvent event);

        void setPermissionStatus(boolean status);

        void showBigQrCode(Activity activity, ImageView imageView);

        void sendMsgVerifyCode();

        void startCountDown();

        void verifyMsgPass(String codeStr);

        void verifyMsgPassByBas(String codeStr);
    }
}
