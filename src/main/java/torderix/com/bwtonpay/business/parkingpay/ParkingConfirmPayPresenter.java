/*
 * Drives the parking payment confirm screen. It loads the pay channels for a park and plate,
 * creates a park payment, sends an SMS code, runs the resend countdown, and calls the order and
 * park-list endpoints. Each request keeps its Disposable in its own field: a method first removes
 * the previous one of its kind, then subscribes and registers the new one with addDisposable, so a
 * repeated call drops the older subscription. Results and errors go to the view through getView().
 * mContext supplies strings and the error consumers and is cleared in detachView.
 */
package torderix.com.bwtonpay.business.parkingpay;

import android.content.Context;
import android.text.TextUtils;

import torderix.com.bwtonpay.R;
import torderix.com.bwtonpay.api.PayApi;
import torderix.com.bwtonpay.api.entity.MsgCodeResult;
import torderix.com.bwtonpay.api.entity.ParkCreateOrderEntity;
import torderix.com.bwtonpay.api.entity.ParkListEntity;
import torderix.com.bwtonpay.api.entity.ParkPayEntity;
import torderix.com.bwtonpay.api.entity.ParkPayListResponse;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ParkingConfirmPayPresenter extends ParkingConfirmPayContract.Presenter {
    /**
     * Used for loading texts and by each BaseApiErrorConsumer; it is null after detachView.
     */
    private Context mContext;
    private Disposable mGetPayListDisposable;
    private Disposable mCreatePayDisposable;
    private Disposable mSendCodeDisposable;
    private Disposable mCountDownDisposable;
    private Disposable mCreateOrderDisposable;
    private Disposable mParkListDisposable;

    public ParkingConfirmPayPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Dropped after super.detachView so the presenter keeps no Context once the view is gone.
        mContext = null;
    }

    @Override
    void getPayStyleList(boolean businessFrom, String park_id, String plate_num) {

        removeDisposable(mGetPayListDisposable);
        // The loading dialog is shown only when businessFrom is true, but both handlers dismiss it
        // in every case.
        if (businessFrom) {
            getView().showLoadingDialog(null, mContext.getString(R.string.bwtpay_login_loading));
        }

        mGetPayListDisposable = PayApi.getParkPayList(park_id, plate_num)
                .subscribe(new BaseApiResultConsumer<BaseResponse<ParkPayListResponse>>() {
                    @Override
                    protected void handleResult(BaseResponse<ParkPayListResponse> result) throws Exception {
                        super.handleResult(result);
                        getView().dismissLoadingDialog();
                        // When open_add_bank is 1, an extra entry is appended to the channel list
                        // with name 添加银行卡 (add bank card), can_pay 1, external id 1 and
                        // pay_channel 1, so it appears as the last row.
                        if (result.getResult().getOpen_add_bank() == 1) {
                            ParkPayListResponse.ParkPayListData addBankbean = new ParkPayListResponse.ParkPayListData();
                            addBankbean.setName("添加银行卡");
                            addBankbean.setCan_pay(1);
                            addBankbean.setExternal_id(1L);
                            addBankbean.setPay_channel(1);
                            result.getResult().getExternal_channel().add(addBankbean);
                        }

                        // These view calls come after the list is changed, so showData receives
                        // the appended entry.
                        getView().setNeedSmsAuth(result.getResult().needSmsAuth());
                        getView().showData(result.getResult().getExternal_channel());
                        getView().goBind(result.getResult().isGo_bind(), result.getResult().getGo_bind_tip(), result.getResult().getGo_bind_alert());
                        // The footer prefers the bind tip and falls back to the alert: tip "" and
                        // alert "X" gives "X"; a non-empty tip is used as is.
                        String footStr = TextUtils.isEmpty(result.getResult().getGo_bind_tip()) ? result.getResult().getGo_bind_alert() : result.getResult().getGo_bind_tip();
                        getView().showFootView(result.getResult().isGo_bind(), footStr);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean b) throws Exception {
                        super.handleError(throwable, b);
                        getView().dismissLoadingDialog();
                        // A toast is shown here only when the base consumer's flag is false; with
                        // the flag true, this handler only dismisses the dialog.
                        if (!b) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mGetPayListDisposable);
    }


    @Override
    void toPay(String parkId, String orderId, String order_fee, int pay_channel_id, String bankCardNo, String bankCardName, String bankCardKind, String certNo, String mobile,
               String orderDate, String billNo, String memcardNo) {
        removeDisposable(mCreatePayDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.bwtpay_login_loading));

        mCreatePayDisposable = PayApi.toCreateParkPay(parkId, orderId, order_fee, pay_channel_id, bankCardNo, bankCardName,
                bankCardKind, certNo, mobile, orderDate, billNo, memcardNo)
                .subscribe(new BaseApiResultConsumer<BaseResponse<ParkPayEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ParkPayEntity> result) throws Exception {
                        super.handleResult(result);
                        getView().dismissLoadingDialog();
                        // Passes the whole entity, its pay flow number, the caller's channel id
                        // and the response errmsg to the view's doPay.
                        getView().doPay(result.getResult(), result.getResult().getPay_flow_no(), pay_channel_id, result.getErrmsg());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean b) throws Exception {
                        super.handleError(throwable, b);
                        getView().dismissLoadingDialog();
                        if (!b) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mCreatePayDisposable);
    }


    @Override
    public void sendVerifyCode(String bankCardNo, String mobile, String orderNo, String payFlowNo) {
        removeDisposable(mSendCodeDisposable);


        // The third argument is fixed at 0; the bank card, mobile, order number and pay flow
        // number are passed through from the caller unchanged.
        mSendCodeDisposable = PayApi.getSmsCodeV3(bankCardNo, payFlowNo, 0, mobile, orderNo)
                .subscribe(new BaseApiResultConsumer<BaseResponse<MsgCodeResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<MsgCodeResult> result) throws Exception {
                        super.handleResult(result);
                        // The view receives the pay flow number from the SMS response, not the one
                        // that was passed in.
                        getView().onSendVerifyCodeSucc(result.getResult().getPayFlowNo());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean b) throws Exception {
                        super.handleError(throwable, b);
                        // Unlike the other error handlers, this one reports every error to the
                        // view regardless of the flag, with a null first argument.
                        getView().onSendVerifyCodeFail(null, throwable.getMessage());
                    }
                });
        addDisposable(mSendCodeDisposable);
    }

    @Override
    public void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, the first value at once and then one per
        // second, observed on the main thread.
        mCountDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // left counts down from 60 to 0: tick 0 gives 60 and tick 60 gives 0, and
                        // only that last tick passes true as finished. Calling this again replaces
                        // the running timer, because the old disposable was removed first.
                        int left = (int) (60 - aLong);
                        getView().onCountDownTick(left == 0, left);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        addDisposable(mCountDownDisposable);
    }

    @Override
    void createOrder(String parkId) {
        removeDisposable(mCreateOrderDisposable);

        mCreateOrderDisposable = PayApi.createParkOrder(parkId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<ParkCreateOrderEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ParkCreateOrderEntity> result) throws Exception {
                        super.handleResult(result);
                        // Success only closes the loading dialog; the returned order entity is not
                        // handed to the view.
                        getView().dismissLoadingDialog();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean b) throws Exception {
                        super.handleError(throwable, b);
                        getView().dismissLoadingDialog();

                        if (!b) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mCreateOrderDisposable);
    }

    @Override
    void getParkList() {
        removeDisposable(mParkListDisposable);

        mParkListDisposable = PayApi.queryParkList().subscribe(
                new BaseApiResultConsumer<BaseResponse<ParkListEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<ParkListEntity> result) throws Exception {
                        // Only the base handling runs; the park list is not handed to the view
                        // here.
                        super.handleResult(result);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean b) throws Exception {
                        super.handleError(throwable, b);
                        if (!b) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mParkListDisposable);
    }
}
