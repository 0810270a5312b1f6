/*
 * Drives the cashier pay screen: it fetches the pay channels and merges them into one display
 * list, requests an SMS code and runs a 60-second resend countdown, submits the order for payment,
 * and checks whether a pay password is set. Each request shows a loading dialog and keeps its
 * Disposable in a field, so a repeat call can hand the earlier one to removeDisposable. On failure
 * a request either toasts the message or routes ApiException codes through handError. The values
 * stored by queryPayChannel are reused by the SMS and pay requests and by the bind-card event, so
 * it should run first; otherwise mCityId and mServiceId are still null. The presenter registers on
 * the EventBus when built and unregisters in detachView.
 */
package com.torderix.metro.cashier.business.cashierpay;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.cashier.R;
import com.torderix.metro.cashier.api.PayApi;
import com.torderix.metro.cashier.api.entity.BindCardInfo;
import com.torderix.metro.cashier.api.entity.CashierOrderParamsEntity;
import com.torderix.metro.cashier.api.entity.ChannelInfo;
import com.torderix.metro.cashier.api.entity.ChannelListResult;
import com.torderix.metro.cashier.api.entity.ConsumeReadyStatusEntity;
import com.torderix.metro.cashier.api.entity.MsgCodeResult;
import com.torderix.metro.cashier.api.entity.OrderPayResult;
import com.torderix.metro.cashier.api.entity.ShowChannelInfo;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashierPayPresenter extends CashierPayContract.Presenter {

    private static final int COUNT_DOWN_SECOND = 60;
    /**
     * Seconds remaining before a new code may be requested; 0 once the countdown has finished.
     */
    private int mCountDownSecond = 0; // 重新获取时间

    private Context mContext;
    private String mMerchantId;
    private String mServiceId;
    private String mTradeType;
    private boolean mNeedShowDiscount;
    private ShowChannelInfo mChannelInfo;
    private CashierOrderParamsEntity mOrderInfo;
    /**
     * Last pay-password status reported by the server; -1 means not fetched yet, and
     * queryConsumeReady only queries while it is -1, 0 or 2.
     */
    private int mPWDStatus = -1;
    private String mCityId;

    public CashierPayPresenter(Context context) {
        mContext = context;
        // Registered for CommBizEvent at construction, so every presenter must later reach
        // detachView to be unregistered.
        EventBus.getDefault().register(this);

    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handle per request kind, each replaced on every new call of that kind.
     */
    private Disposable mGetChannelDisposable;
    private Disposable mSendCodeDisposable;
    private Disposable mToPayDisposable;
    private Disposable mCountDownDisposable;
    private Disposable mConsumeReadyStatusDisposable;

    // 已经请求发送验证码
    private String mSmsFlowNo;
    /**
     * Set only when handError sees code 2011, to the user's mobile shown in the SMS dialog.
     */
    private String mPhoneNum;

    @Override
    void queryPayChannel(String tradeType, String merchantId, String serviceId, String userId) {
        // The stored fields do not line up with the parameter names: mServiceId holds merchantId,
        // mCityId holds serviceId and mMerchantId holds userId; the bind-card event passes them
        // back in that same order, so a re-query repeats the same four arguments.
        mTradeType = tradeType;
        mServiceId = merchantId;
        mCityId = serviceId;
        mMerchantId = userId;
        // Reset before the request because mergeChannelInfo only ever sets it to true; without
        // this, a discount seen in an earlier query would stick.
        mNeedShowDiscount = false;
        // The earlier channel request's handle goes to removeDisposable before the field is
        // replaced, so only the newest request's Disposable is kept here.
        removeDisposable(mGetChannelDisposable);
        getView().showLoadingDialog(mContext.getResources().getString(R.string.cashier_pay_querychannel_loading), null);
        mGetChannelDisposable = PayApi.queryPayChannel(tradeType, merchantId, serviceId, userId).subscribe(
                new BaseApiResultConsumer<BaseResponse<ChannelListResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<ChannelListResult> baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().dismissLoadingDialog();
                        // mergeChannelInfo is evaluated first and may set mNeedShowDiscount, so
                        // the flag passed alongside reflects the list just built.
                        getView().showPayChannel(mergeChannelInfo(baseResponse.getResult()), mNeedShowDiscount);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isIntercept) throws Exception {
                        super.handleError(throwable, isIntercept);
                        getView().dismissLoadingDialog();
                        // When isIntercept is true, only the loading dialog is dismissed here and
                        // nothing else is shown.
                        if (!isIntercept) {
                            if (throwable instanceof ApiException) {
                                // true marks the failure as coming from the channel query; the SMS
                                // and pay requests pass false.
                                handError((ApiException) throwable, true);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }
        );
        addDisposable(mGetChannelDisposable);
    }

    @Override
    void sendSmsCode(final CashierOrderParamsEntity orderInfo, ShowChannelInfo channelInfo) {
        // Stored so later steps can reuse them; the SMS request is built from the order's total
        // amount, the card's bind ID, trade type and service ID, plus mCityId from the last
        // channel query.
        mChannelInfo = channelInfo;
        mOrderInfo = orderInfo;
        removeDisposable(mSendCodeDisposable);
        getView().showLoadingDialog(mContext.getResources().getString(R.string.cashier_pay_sendsmscode_loading), null);
        mSendCodeDisposable = PayApi.sendSmsCode( mOrderInfo.getTotalAmount(), mChannelInfo.getBindCardId(), mOrderInfo.getTradeType(),
                mOrderInfo.getServiceId(), mCityId).subscribe(new BaseApiResultConsumer<BaseResponse<MsgCodeResult>>() {
            @Override
            protected void handleResult(BaseResponse<MsgCodeResult> orderParams) throws Exception {
                super.handleResult(orderParams);
                getView().dismissLoadingDialog();
                // The dialog shows the mobile from the stored user info, not mPhoneNum.
                getView().showSMSCodeDialog(UserManager.getInstance(mContext).getUserInfo().getMobile());
                // The flow number is kept for toPay, which sends it with the payment; it stays
                // null until a code request succeeds and is never cleared in this class.
                mSmsFlowNo = orderParams.getResult().getSmsFlowNo();
                // A new countdown replaces any running one, since startCountDown first hands the
                // previous disposable to removeDisposable.
                startCountDown();
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean isIntercept) throws Exception {
                super.handleError(throwable, isIntercept);
                getView().dismissLoadingDialog();
                if (!isIntercept) {
                    if (throwable instanceof ApiException) {
                        handError((ApiException) throwable, false);
                    } else {
                        getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        });
        addDisposable(mSendCodeDisposable);
    }

    @Override
    void toPay(CashierOrderParamsEntity orderInfo, ShowChannelInfo channelInfo, String inputPwd, String payCredential, String smsCode, String customerToken) {
        mChannelInfo = channelInfo;
        mOrderInfo = orderInfo;
        getView().showLoadingDialog(null, mContext.getResources().getString(R.string.cashier_pay_topay_loading));
        removeDisposable(mToPayDisposable);
        // Mixes stored order fields with the latest SMS flow number and the caller's password,
        // credential, SMS code and customer token; the pay channel number is sent as a string, and
        // mServiceId here holds the merchantId given to queryPayChannel.
        mToPayDisposable = PayApi.orderCreateOrPay(mOrderInfo.getOutTradeNo(), mOrderInfo.getTradeNo(),
                mOrderInfo.getTradeType(), mCityId, mServiceId, mOrderInfo.getSubject(),
                mOrderInfo.getTotalAmount(), mOrderInfo.getDiscountableAmount(),
                payCredential, mOrderInfo.getTradeNum(), mOrderInfo.getProductId(), String.valueOf(mChannelInfo.getPayChannel()), mChannelInfo.getBindCardId(), inputPwd,
                mSmsFlowNo, orderInfo.getMerchantId(), mOrderInfo.getNotifyUrl(), smsCode, customerToken).subscribe(
                new BaseApiResultConsumer<BaseResponse<OrderPayResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<OrderPayResult> orderParams) throws Exception {
                        super.handleResult(orderParams);
                        getView().dismissLoadingDialog();
                        getView().orderCreateSuccess(orderParams.getResult());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isIntercept) throws Exception {
                        super.handleError(throwable, isIntercept);
                        getView().dismissLoadingDialog();
                        if (!isIntercept) {
                            if (throwable instanceof ApiException) {
                                handError((ApiException) throwable, false);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mToPayDisposable);
    }

    private void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once and then one
        // per second, so the button shows 60s, 59s down to 1s and is re-enabled on the 61st tick,
        // 60 seconds after the start.
        mCountDownDisposable = Observable.intervalRange(0, COUNT_DOWN_SECOND + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // aLong counts up from 0; at 60 no time remains, so the button is enabled
                        // and shows the retry text.
                        if (COUNT_DOWN_SECOND - aLong == 0) {
                            mCountDownSecond = 0;
                            getView().enableSendCodeBtn();
                            getView().showSendCodeBtnTickText(mContext.getString(R.string.cashier_pay_verify_dialog_again));
                        } else {
                            // Example: tick 15 gives 60 − 15 = 45, shown as "45s" with the button
                            // kept disabled.
                            mCountDownSecond = (int) (COUNT_DOWN_SECOND - aLong);
                            getView().disableSendCodeBtn();
                            getView().showSendCodeBtnTickText(mCountDownSecond + "s");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        addDisposable(mCountDownDisposable);
    }

    private List<ShowChannelInfo> mergeChannelInfo(ChannelListResult payChannelList) {
        // 最终返回集合
        List<ShowChannelInfo> returnPayChannelInfoList = new ArrayList<>();
        // 临时集合
        List<ShowChannelInfo> tempList = new ArrayList<>();

        // A null result yields an empty list, without even the add-channel entry appended below.
        if (payChannelList == null) {
            return returnPayChannelInfoList;
        }
        // Bound cards are converted first; they carry card ID, number and type, which the channel
        // entries below lack, and their SMS need becomes the auth type.
        if (payChannelList.getBindCardList() != null && !payChannelList.getBindCardList().isEmpty()) {
            for (BindCardInfo bindCardInfo : payChannelList.getBindCardList()) {
                ShowChannelInfo channelInfo = new ShowChannelInfo();
                channelInfo.setPayChannel(bindCardInfo.getPayChannel());
                channelInfo.setBindCardId(bindCardInfo.getBindCardId());
                channelInfo.setCardNo(bindCardInfo.getCardNo());
                channelInfo.setCanPay(bindCardInfo.getCanPay());
                channelInfo.setAuthType(bindCardInfo.needSendSMSCode());
                channelInfo.setCardType(bindCardInfo.getCardType());
                channelInfo.setDiscountDesc(bindCardInfo.getDiscountDesc());
                channelInfo.setLogoUrl(bindCardInfo.getLogoUrl());
                channelInfo.setName(bindCardInfo.getName());
                channelInfo.setNotSupportDesc(bindCardInfo.getNotSupportDesc());
                // Any payable entry with a discount description turns the flag on; entries that
                // cannot pay never do.
                if (!TextUtils.isEmpty(bindCardInfo.getDiscountDesc()) && channelInfo.getCanPay()) {
                    mNeedShowDiscount = true;
                }
                // Payable entries go straight to the result, while others wait in tempList so they
                // end up after every payable one.
                if (channelInfo.getCanPay()) {
                    returnPayChannelInfoList.add(channelInfo);
                } else {
                    tempList.add(channelInfo);
                }
            }
        }
        if (payChannelList.getChannelList() != null && !payChannelList.getChannelList().isEmpty()) {
            // Other channels copy balance and sub-channel instead of card details; within each
            // group the source order is kept.
            for (ChannelInfo card : payChannelList.getChannelList()) {
                ShowChannelInfo channelInfo = new ShowChannelInfo();
                channelInfo.setBalance(card.getBalance());
                channelInfo.setPayChannelSub(card.getPayChannelSub());
                channelInfo.setPayChannel(card.getPayChannel());
                channelInfo.setCanPay(card.getCanPay());
                channelInfo.setAuthType(card.needSendSMSCode());
                channelInfo.setDiscountDesc(card.getDiscountDesc());
                channelInfo.setLogoUrl(card.getLogoUrl());
                channelInfo.setName(card.getName());
                channelInfo.setNotSupportDesc(card.getNotSupportDesc());
                if (!TextUtils.isEmpty(card.getDiscountDesc()) && channelInfo.getCanPay()) {
                    mNeedShowDiscount = true;
                }

                if (channelInfo.getCanPay()) {
                    returnPayChannelInfoList.add(channelInfo);
                } else {
                    tempList.add(channelInfo);
                }
            }
        }
        // Example: bound cards [A payable, B not] and channels [C payable] give [A, C, B] here,
        // then the add-channel entry.
        if (!tempList.isEmpty()) {
            returnPayChannelInfoList.addAll(tempList);
        }
        // The trailing entry sets only its name from the add-channel string and is always last
        // whenever the result is non-null.
        ShowChannelInfo addChannelInfo = new ShowChannelInfo();
        addChannelInfo.setName(mContext.getResources().getString(R.string.cashier_pay_add_channel));
        returnPayChannelInfoList.add(addChannelInfo);
        return returnPayChannelInfoList;
    }

    private void handError(ApiException error, boolean fromQuery) {
        error.printStackTrace();
        String errorCode = error.getCode();
        String errorMsg = error.getMessage();
        // Codes are compared as strings, so leading zeros matter; either of these shows the
        // real-name dialog with the server message or a fallback string, and only button index 1
        // opens the real-name route.
        if (("0144".equals(errorCode)) || ("0145".equals(errorCode))) {
            getView().showAlertDialog(null, TextUtils.isEmpty(errorMsg) ?
                    mContext.getResources().getString(R.string.cashier_pay_error_msg_realname) : errorMsg,
                    mContext.getResources().getStringArray(R.array.router_dialog_realname),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int index) {
                            if (index == 1) {
                                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext);
                            }
                        }
                    });
        } else if ("2011".equals(errorCode)) {
            // Code 2011 opens the SMS dialog and starts the countdown without a new send request,
            // so whatever mSmsFlowNo is stored stays in use.
            mPhoneNum = UserManager.getInstance(mContext).getUserInfo().getMobile();
            getView().showSMSCodeDialog(mPhoneNum);
            startCountDown();
        } else {
            // Any other code shows the message, or a network-error string when it is empty, and
            // any button press closes the page.
            getView().showAlertDialog(null,
                    TextUtils.isEmpty(errorMsg) ? mContext.getResources().getString(R.string.net_network_error) : errorMsg,
                    mContext.getResources().getStringArray(R.array.cancel_dialog_button),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int index) {
                            getView().closeCurrPage();
                        }
                    });
        }
    }

    @Override
    public void queryConsumeReady() {
        removeDisposable(mConsumeReadyStatusDisposable);
        // Only an unknown (-1) status, 0 or 2 triggers a query; once the server has reported
        // another value, later calls skip the request and show nothing.
        if (mPWDStatus == -1 || mPWDStatus == 0 || mPWDStatus == 2) {
            getView().showLoadingDialog(null, mContext.getString(R.string.bwtpay_loading));
            // Results are switched to the main thread here because the handlers dismiss the dialog
            // and may open another.
            mConsumeReadyStatusDisposable = PayApi.getConsumeReadyStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseApiResultConsumer<BaseResponse<ConsumeReadyStatusEntity>>() {
                                   @Override
                                   protected void handleResult(BaseResponse<ConsumeReadyStatusEntity> result) throws Exception {
                                       super.handleResult(result);
                                       getView().dismissLoadingDialog();
                                       checkPWDStatus(result.getResult().getPayPwdStatus());
                                   }
                               },
                            new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                                @Override
                                public void handleError(Throwable throwable, boolean isIntercept) throws Exception {
                                    super.handleError(throwable, isIntercept);
                                    getView().dismissLoadingDialog();
                                    if (!isIntercept) {
                                        getView().toastMessage(throwable.getMessage());
                                    }
                                }
                            });
        }
        addDisposable(mConsumeReadyStatusDisposable);
    }

    private void checkPWDStatus(int password_status) {
        // Stored before any prompt so the next queryConsumeReady call can tell whether another
        // check is needed.
        mPWDStatus = password_status;
        // 0 and 2 each prompt the user to set a pay password, with a different message; any other
        // value shows nothing.
        if (password_status == 0) {
            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_password_abandon));
        } else if (2 == password_status) {
            getView().showDialogToSetPayPassword(mContext.getResources().getString(R.string.qrpay_password_null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommBizEvent(CommBizEvent event) {
        // Delivered on the main thread because of ThreadMode.MAIN, so the view calls below run
        // there.
        if (event == null) {
            return;
        }
        // Only a WXPay event with content "success" closes the page; other WXPay content is
        // ignored.
        if (event.key.equals("WXPay")) {
            if (event.content.equals("success")) {
                getView().closeCurrPage();
            }
        } else if ("BWTBindCard".equals(event.key)) {
            // After a card is bound, the channel list is fetched again with the last query's
            // arguments, which also resets and recomputes the discount flag.
            queryPayChannel(mTradeType, mServiceId, mCityId, mMerchantId);
        }
    }
}
