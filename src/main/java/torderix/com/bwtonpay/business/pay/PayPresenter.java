/*
 * Drives the payment confirm screen: it loads payment channels, creates the pay order, sends an
 * SMS code and counts down its resend timer, authenticates a channel, and schedules the exit after
 * payment, reporting each outcome to the view. Most requests keep their own Disposable, which is
 * passed to removeDisposable before the request is issued again and then added back through
 * addDisposable. Errors that the base error consumer leaves unhandled go to handError, which shows
 * a dialog that reloads channels, closes the page or opens real-name verification. The presenter
 * registers with EventBus in its constructor and unregisters in detachView, and a WXPay success
 * event closes the page.
 */
package torderix.com.bwtonpay.business.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import torderix.com.bwtonpay.PayManager;
import torderix.com.bwtonpay.api.PayApi;
import torderix.com.bwtonpay.api.entity.ChannelListResult;
import torderix.com.bwtonpay.api.entity.ExternalChannelInfo;
import torderix.com.bwtonpay.api.entity.MsgCodeResult;
import torderix.com.bwtonpay.api.entity.OrderInfo;
import torderix.com.bwtonpay.tools.PayUtil;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.logger.Logger;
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

public class PayPresenter extends PayContract.Presenter {

    /**
     * There is one handle per request kind, so reissuing a request drops only that kind's earlier
     * subscription.
     */
    private Disposable mCountDownDisposable;
    private Disposable mSendCodeDisposable;
    private Disposable mGetChannelDisposable;
    private Disposable mOrderDisposable;
    private Disposable mAuthPayChannelDisposable;
    /**
     * mContext and mPayManager are both set to null in detachView.
     */
    private Context mContext;
    private PayManager mPayManager;
    /**
     * These values are passed unchanged into order creation and the SMS code request. The SMS
     * request sends business type and amount as strings.
     */
    private int mFrequency;
    private int mBusinessType;
    private int mPayAmount;
    private int mMeal_id;
    private String mService_id;

    public PayPresenter(Context context, PayManager payManager, int businessType, int payAmount, int defaultFrequency, String serviceId, int mealId) {
        mContext = context;
        this.mBusinessType = businessType;
        this.mPayAmount = payAmount;
        this.mFrequency = defaultFrequency;
        this.mPayManager = payManager;
        this.mMeal_id = mealId;
        this.mService_id = serviceId;
        // This pairs with the unregister in detachView, so wxPayResult receives events only
        // between construction and detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        mPayManager = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取支付渠道列表
     */
    @Override
    void getChannelList(String serviceId) {
        removeDisposable(mGetChannelDisposable);
        getView().showChannelLoading();
        Observable<BaseResponse<ChannelListResult>> observable = PayManager.getPayChannelListV3(mBusinessType, serviceId);
        addDisposable(mGetChannelDisposable = observable.subscribe(new BaseApiResultConsumer<BaseResponse<ChannelListResult>>() {
            @Override
            protected void handleResult(BaseResponse<ChannelListResult> channelListResultBaseResponse) throws Exception {
                super.handleResult(channelListResultBaseResponse);
                getView().dismissChannelLoading();
                ChannelListResult result = channelListResultBaseResponse.getResult();
                // The bind-card and SMS-auth flags are applied whenever a result exists, even when
                // it holds no channels and the method returns below.
                if (result != null) {
                    getView().onShowBindCard(result.isGoBind());
                    getView().goBind(result.isGoBind(),
                            result.getGoBindTip(),
                            result.getGoBindAlert());
                    getView().setNeedSmsAuth(result.needSmsAuth());
                }
                List<ExternalChannelInfo> infoList = new ArrayList<>();
                // With a missing or empty channel list, onGetChannelListSucc is not called. The
                // loading indicator has already been dismissed, so the view gets no new list.
                if (result == null || result.getExternalChannel() == null || result.getExternalChannel().size() <= 0) {
                    return;
                }
                infoList.addAll(result.getExternalChannel());
                boolean isfirst = result.isfirst();
                String hint = result.getUser_hint();
                if (!TextUtils.isEmpty(hint)) {
                    // Turns the two-character sequence backslash-n into a real line break, so
                    // "Line1\nLine2" written literally in the hint shows as two lines.
                    hint = hint.replace("\\n", "\n");
                }
                getView().onGetChannelListSucc(infoList, isfirst, hint);
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {

            @Override
            protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                super.handleError(throwable, isHandled);
                getView().dismissChannelLoading();
                // isHandled true means the base consumer has already dealt with the error, so
                // nothing more is shown. The true passed to handError makes its confirm button
                // reload the channel list.
                if (!isHandled) {
                    if (throwable instanceof ApiException) {
                        handError((ApiException) throwable, true);
                    } else {
                        getView().toastMessage(throwable.getMessage());
                    }
                }

            }
        }));
    }

    /**
     * 创建支付订单
     *
     * @param channelId  支付通道ID
     * @param verifyCode 短信验证码
     * @param extra      支付通道中一些自定义参数
     */
    @Override
    void createPayOrder(int payChannelType, String channelId, String verifyCode, String extra, boolean isNeedSendSmsCode) {
        // Channel type 107 with no code and the SMS flag set does not create an order. Instead the
        // view is told to start sending a code. For example, (107, id, "", extra, true) stops
        // here, while (107, id, "123456", extra, true) goes on to create the order.
        if (payChannelType == 107 && TextUtils.isEmpty(verifyCode) && isNeedSendSmsCode) {
            getView().onStartSendingCode();
            return;
        }
        createPayOrder(payChannelType, channelId, verifyCode, extra);
    }

    @Override
    void createPayOrder(int payChannelType, String channelId, String verifyCode, String extra) {
        removeDisposable(mOrderDisposable);
        getView().showPayLoading();
        // The user ID is read from the shared user store at the moment of each call.
        String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        Logger.w("m", "PayPresenter", "createPayOrder", "开始创建支付订单");
        addDisposable(mOrderDisposable = mPayManager.createPayOrder(userId,
                mBusinessType, payChannelType, channelId, verifyCode, mFrequency,
                mPayAmount, extra, mService_id, mMeal_id).subscribe(new BaseApiResultConsumer<BaseResponse<OrderInfo>>() {
            @Override
            protected void handleResult(BaseResponse<OrderInfo> orderInfoBaseResponse) throws Exception {
                super.handleResult(orderInfoBaseResponse);
                Logger.w("m", "PayPresenter", "createPayOrder", "订单创建成功");
                getView().dismissPayLoading();
                // The order and its own msg text are both handed to the view, which carries out
                // the actual payment.
                getView().doPay(orderInfoBaseResponse.getResult(), orderInfoBaseResponse.getResult().getMsg());
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                super.handleError(throwable, isHandled);
                Logger.w("m", "PayPresenter", "createPayOrder", "订单创建失败:" + throwable.getMessage());
                Logger.e("e", PayPresenter.this.mContext.getClass().getName(), "createPayOrder", "订单创建失败:" + throwable.getMessage());
                getView().dismissPayLoading();
                if (!isHandled) {
                    if (throwable instanceof ApiException) {
                        // false makes confirm on the error dialog close the page instead of
                        // reloading channels.
                        handError((ApiException) throwable, false);
                    } else {
                        getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        }));
    }

    @Override
    void delay2SecondExit() {
        // The timer runs three seconds and emits once, then exitWhenPaySucc runs on the main
        // thread. Its error consumer does nothing. No field keeps this subscription, so each call
        // schedules its own exit.
        addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getView().exitWhenPaySucc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void sendVerifyCode(String channelId, String orderId) {
        // No loading indicator is shown for this request. On success only the pay flow number from
        // the result is passed to the view.
        removeDisposable(mSendCodeDisposable);
        addDisposable(mSendCodeDisposable = PayApi.getSmsCodeV3(channelId,
                String.valueOf(mBusinessType), mFrequency, String.valueOf(mPayAmount), orderId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<MsgCodeResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<MsgCodeResult> msgCodeResultBaseResponse) throws Exception {
                        super.handleResult(msgCodeResultBaseResponse);
                        getView().onSendVerifyCodeSucc(msgCodeResultBaseResponse.getResult().getPayFlowNo());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        if (!isHandled) {
                            if (throwable instanceof ApiException) {
                                handError((ApiException) throwable, false);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * 启动倒计时
     */
    @Override
    public void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange(0, 61, 0, 1 s) emits 0 at once and then 1 through 60 a second apart.
        // second therefore goes 60, 59 … 0, and the finished flag is true only on the last tick,
        // 60 seconds after the start. Calling this again first drops the running countdown.
        addDisposable(mCountDownDisposable = Observable.intervalRange(0, 60 + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.d("Code", "PayPresenter", "startCountDown", "" + aLong);
                        int second = (int) (60 - aLong);
                        getView().onCountDownTick(second == 0, second);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    public void getShowBindCardStatus() {
    }

    /**
     * 认证支付通道
     *
     * @param id 支付通道信息的ID
     */
    @Override
    public void authPayChannel(final String id, int payType) {
        // On success the view receives only the channel id through authSuccess. Only the error
        // path below dismisses the pay loading indicator.
        removeDisposable(mAuthPayChannelDisposable);
        getView().showPayLoading();
        addDisposable(mAuthPayChannelDisposable = PayManager.authPayChannel(id, payType).subscribe(
                new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().authSuccess(id);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {

                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        getView().dismissPayLoading();
                        Logger.w("m", "PayPresenter", "authPayChannel", "支付通道认证失败:服务器或者网络原因 " + throwable.getMessage());
                        if (!isHandled) {
                            if (throwable instanceof ApiException) {
                                // true means confirming the error dialog reloads the channel list.
                                handError((ApiException) throwable, true);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Error codes 0144 and 0145 offer cancel or real-name verification, and button index 1 opens
     * the real-name route. Every other code shows its message, or a default text when the message
     * is empty. In that dialog, which is not checked, so both buttons take the same branch: reload
     * channels when getChannel is true and the code is not "0015", otherwise close the page.
     */
    private void handError(ApiException e, final boolean getChannel) {
        e.printStackTrace();
        final String code = e.getCode();
        final String message = e.getMessage();
        if ("0144".equals(code) || "0145".equals(code)) {
            PayUtil.showAlter(mContext, null, message, new CharSequence[]{"取消", "去实名"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 1) {
                        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME)
                                .navigation(mContext);
                    }
                }
            });
        } else {
            PayUtil.showAlter(mContext, null, TextUtils.isEmpty(message) ? "哎呀，路上有点堵，请稍后再试" : message,
                    new CharSequence[]{"取消", "确认"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getChannel && !"0015".equals(code)) {
                                getChannelList(mService_id);
                            } else {
                                getView().closeCurrPage();
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(CommBizEvent commBizEvent) {
        // Runs on the main thread. Only an event with key WXPay and content success closes the
        // page, and all other events are ignored.
        if (commBizEvent.key.equals("WXPay") && commBizEvent.content.equals("success")) {
            getView().closeCurrPage();
        }
    }
}
