/*
 * Drives the result page's two timers and its order polling for the view attached through
 * CashierResultContract. startCountDown emits 100 progress ticks spread over the given seconds.
 * loopGetOrderResult queries the order on a fixed interval and passes each response, or null on an
 * error, to showOrderStatus. Both subscriptions are registered with addDisposable and replaced
 * when restarted. stopCountDown removes both, and the view calls it once it shows a final layout.
 */
package com.torderix.metro.cashier.business.cashierresult;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.cashier.api.PayApi;
import com.torderix.metro.cashier.api.entity.QueryOrderInfo;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CashierResultPresenter extends CashierResultContract.Presenter {
    private Disposable mGetResultDisposable;
    private Disposable mCountDownDisposable;
    private Disposable mBannerDisposable;
    /**
     * Handed to the error consumer when polling starts, and set to null by detachView.
     */
    private Context mContext;

    public CashierResultPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    public void startCountDown(final int second) {
        // Replaces any running countdown, so only one timer sends ticks.
        removeDisposable(mCountDownDisposable);
        mCountDownDisposable =
                Observable.intervalRange(0, 100, 0, second * (1000 / 100), TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long time) throws Exception {
                                // The Long tick is converted to int through its string form;
                                // values stay below 100.
                                getView().onCountDownTick(Integer.parseInt("" + time));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
        addDisposable(mCountDownDisposable);
    }

    @Override
    public void stopCountDown() {
        removeDisposable(mCountDownDisposable);
        removeDisposable(mGetResultDisposable);
    }

    @Override
    public void loopGetOrderResult(final String payFlowNo, int second, int loopInterval) {
        removeDisposable(mGetResultDisposable);
        // The first tick comes after second seconds, then one every loopInterval seconds, and each
        // tick sends one query.
        mGetResultDisposable = Observable.interval(second, loopInterval, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<BaseResponse<QueryOrderInfo>>>() {
                    @Override
                    public ObservableSource<BaseResponse<QueryOrderInfo>> apply(Long aLong) throws Exception {
                        return PayApi.queryOrderResult("", payFlowNo);
                    }
                }).subscribe(new BaseApiResultConsumer<BaseResponse<QueryOrderInfo>>() {

                    @Override
                    protected void handleResult(BaseResponse<QueryOrderInfo> orderInfoResponse) throws Exception {
                        super.handleResult(orderInfoResponse);
                        // Both events are posted for every successful response, whatever its
                        // status, before the view is updated.
                        EventBus.getDefault().post(new CommBizEvent("BWTRefreshParkingPay", ""));
                        EventBus.getDefault().post(new CommBizEvent("BWTPaySuccess", ""));
                        getView().showOrderStatus(orderInfoResponse.getResult());
                    }

                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {

                    @Override
                    protected void handleError(Throwable error, boolean interrupted) throws Exception {
                        super.handleError(error, interrupted);
                        // Interrupted errors skip the toast but still reach the view.
                        if (!interrupted) {
                            getView().toastMessage(error.getMessage());
                        }
                        // A null makes the view show the waiting layout, which stops both timers,
                        // so a single failed query ends polling.
                        getView().showOrderStatus(null);
                    }
                });
        addDisposable(mGetResultDisposable);
    }

}
