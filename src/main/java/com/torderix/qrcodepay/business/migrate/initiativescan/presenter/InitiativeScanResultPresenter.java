/*
 * Fetches the result of a scan payment. It can run once, poll on a fixed timer, or be triggered by
 * a push message that reports success. Both qrConsumeResult variants share one disposable, so
 * starting either one cancels whichever request or poll is running, and removeRequest cancels it
 * outright. A successful response goes to showPayResult on the main thread. Unhandled errors go
 * through handleException, which ignores code 0773, posts a FinishEvent for 0792, and otherwise
 * reports the failure through loadFailed and a toast. The two variants differ in one way: the
 * single call closes the page after any unhandled error, while the polling variant closes it only
 * for errors that are not ApiException.
 */
package com.torderix.qrcodepay.business.migrate.initiativescan.presenter;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.api.wt.QrPayApi;
import com.torderix.qrcodepay.business.SafeAttrEntity;
import com.torderix.qrcodepay.business.migrate.initiativescan.InitiativeScanResultContract;
import com.torderix.qrcodepay.entity.InitiativePayResultResponse;
import com.torderix.qrcodepay.event.FinishEvent;
import com.torderix.qrcodepay.utils.ParamUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class InitiativeScanResultPresenter extends InitiativeScanResultContract.Presenter {
    /**
     * Used for device lookups and the user lookup. Because detachView clears it, a poll tick that
     * fires after detach would read a null context.
     */
    private Context mContext;
    /**
     * One slot shared by the single and polling queries, so at most one of them is active at a
     * time.
     */
    private Disposable mPayResultDisposable;

    public InitiativeScanResultPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    public void removeRequest() {
        // Gives the view a way to stop polling without detaching the presenter.
        removeDisposable(mPayResultDisposable);
    }

    @Override
    public void qrConsumeResult(String initiative_trans_id, String cardId, String cardSeq) {
        // Cancels any running poll or earlier call before this one-off query starts.
        removeDisposable(mPayResultDisposable);
        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
        safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
        safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
        safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
        safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
        safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));
        // The user id is read from UserManager on each call and sent along with the push device
        // token.
        String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        mPayResultDisposable =
                QrPayApi.qrConsumeResult(userId, SharePreference.getInstance().getDeviceToken(), initiative_trans_id, cardId, cardSeq, safeAttrEntity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseApiResultConsumer<BaseResponse<InitiativePayResultResponse>>() {
                            @Override
                            protected void handleResult(BaseResponse<InitiativePayResultResponse> response) throws Exception {
                                super.handleResult(response);
                                getView().showPayResult(response.getResult());
                            }
                        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            public void handleError(Throwable throwable, boolean isHandlerByBusiness) throws Exception {
                                super.handleError(throwable, isHandlerByBusiness);
                                // Unlike the order-query presenter, this closes the page after
                                // both ApiException and other errors, but only when the base
                                // consumer did not handle them.
                                getView().dismissLoadingDialog();
                                if (!isHandlerByBusiness) {
                                    if (throwable instanceof ApiException) {
                                        handleException((com.torderix.metro.network.exception.ApiException) throwable);
                                    } else {
                                        getView().toastMessage(throwable.getMessage());
                                    }
                                    getView().closeCurrPage();
                                }
                            }
                        });
        addDisposable(mPayResultDisposable);
    }

    @Override
    public void qrConsumeResult(int place, int interval, String initiative_trans_id, String cardId, String cardSeq) {
        // Replaces any earlier query, so calling this again restarts polling with the new timing.
        removeDisposable(mPayResultDisposable);

        // The first tick comes after place seconds and later ticks every interval seconds. With
        // place 2 and interval 3, requests go out at about 2, 5 and 8 seconds and continue until
        // the disposable is removed or an error ends the stream.
        mPayResultDisposable =
                Observable.interval(place, interval, TimeUnit.SECONDS)
                        .flatMap(new Function<Long, ObservableSource<BaseResponse<InitiativePayResultResponse>>>() {
                            @Override
                            public ObservableSource<BaseResponse<InitiativePayResultResponse>> apply(Long aLong) throws Exception {

                                // Built inside apply so that each tick sends current location and
                                // device data. This runs on the interval's scheduler, not the main
                                // thread.
                                SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
                                safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
                                safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
                                safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
                                safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
                                safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));
                                String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();


                                return QrPayApi.qrConsumeResult(userId, SharePreference.getInstance().getDeviceToken(), initiative_trans_id, cardId, cardSeq, safeAttrEntity);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseApiResultConsumer<BaseResponse<InitiativePayResultResponse>>() {
                            @Override
                            protected void handleResult(BaseResponse<InitiativePayResultResponse> response) throws Exception {
                                super.handleResult(response);
                                getView().showPayResult(response.getResult());
                            }
                        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            public void handleError(Throwable throwable, boolean isHandlerByBusiness) throws Exception {
                                // In RxJava, any error ends the whole polling stream, not just the
                                // one request.
                                super.handleError(throwable, isHandlerByBusiness);
                                getView().dismissLoadingDialog();
                                if (!isHandlerByBusiness) {
                                    if (throwable instanceof ApiException) {
                                        handleException((ApiException) throwable);
                                    } else {
                                        getView().toastMessage(throwable.getMessage());
                                        getView().closeCurrPage();
                                    }
                                }
                            }
                        });
        addDisposable(mPayResultDisposable);
    }

    @Override
    public void analysisEvent(boolean isNeedDismiss, PushEvent pushEvent) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(pushEvent.content).getAsJsonObject();
        if (!jsonObject.has("type")) {
            return;
        }
        int type = 0;
        try {
            // If type cannot be parsed it stays 0, which never matches below.
            type = Integer.parseInt(ParamUtil.parseObjString(jsonObject, "type"));
        } catch (Exception e) {
        }
        // Only a push of type 7 whose content type parses to 12 is acted on. Any missing field
        // defaults to an empty string.
        if (pushEvent.type == 7 && type == 12) {
            String initiative_trans_id = "";
            if (jsonObject.has("order_batch")) {
                initiative_trans_id = ParamUtil.parseObjString(jsonObject, "order_batch");
            }
            String cardId = "";
            if (jsonObject.has("card_id")) {
                cardId = ParamUtil.parseObjString(jsonObject, "card_id");
            }

            String cardType = "";
            if (jsonObject.has("card_type")) {
                cardType = ParamUtil.parseObjString(jsonObject, "card_type");
            }

            String errCode = "";
            if (jsonObject.has("errCode")) {
                errCode = ParamUtil.parseObjString(jsonObject, "errCode");
            }
            String errMsg = "";
            if (jsonObject.has("errMsg")) {
                errMsg = ParamUtil.parseObjString(jsonObject, "errMsg");
            }
            String tips = "";
            if (jsonObject.has("tips")) {
                tips = ParamUtil.parseObjString(jsonObject, "tips");
            }
            // For example, with content holding type 12, order_batch "A1" and errCode "0000", and
            // isNeedDismiss false, the view is marked successful and a one-off query for "A1" is
            // made. card_type is passed where the query expects cardSeq.
            if (errCode.equals("0000") && !StringUtil.isEmpty(initiative_trans_id)) {
                if (!isNeedDismiss) {
                    getView().setResultSuccess();
                    qrConsumeResult(initiative_trans_id, cardId, cardType);
                }
            }
        }
    }


    /**
     * Reports failure through both loadFailed and a toast for any code other than the two listed.
     * Closing the page is left to the caller.
     */
    private void handleException(ApiException exception) {
        if ("0773".equals(exception.getCode())) {
            // 0773 无需处理
        } else if ("0792".equals(exception.getCode())) {
            EventBus.getDefault().post(new FinishEvent());
        } else {
            getView().loadFailed(exception.getMessage());
            getView().toastMessage(exception.getMessage());
        }
    }

}
