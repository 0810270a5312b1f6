/*
 * Drives the recharge screen in one of two modes, fixed by the isMoney constructor flag. Money
 * mode reads the page "BWTMoneyRechargePage" and count mode reads "BWTCountRechargePage". Each
 * mode routes its own module code to the view. getMoney and getFireCard fetch server data and
 * deliver it on the main thread, while getLocalMoney reads only the locally saved user info.
 * Module config is read on request or when a ModuleParamsEvent arrives, and a "BWTPaySuccess"
 * CommBizEvent triggers a card refresh. These events only reach the presenter between attachView
 * and detachView.
 */
package com.torderix.metro.wallet.business.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.api.entity.ModuleResult;
import com.torderix.metro.basebiz.event.ModuleParamsEvent;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.wallet.api.WalletApi;
import com.torderix.metro.wallet.api.entity.CardInfoResult;
import com.torderix.metro.wallet.api.entity.RechargeInfoResult;
import com.torderix.router.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargePersenter extends RechargeContract.Presenter {


    private static final String TAG = "RechargePersenter";

    /**
     * Each handle holds the latest request of its kind. It is removed before being replaced and
     * added back after subscribing.
     */
    private Disposable mGetFireCardDisposable;
    private Disposable mGetMoneyListDisposable;
    private Context mContext;


    /**
     * Fixed for the presenter's lifetime. It selects the page name and which module code maps to
     * which view method, both in getModuleFromServer and in onModuleParamsEvent.
     */
    private boolean mIsMoney;



    public RechargePersenter(Context context,boolean isMoney){
        mContext = context;
        mIsMoney = isMoney;
    }



    @Override
    public void attachView(RechargeContract.View view) {
        super.attachView(view);
        // Registering here lets onModuleParamsEvent and onPaySuccess receive events. detachView
        // unregisters again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void getMoney() {
        removeDisposable(mGetMoneyListDisposable);
        // The "00" argument is passed through as it stands. observeOn moves the callbacks to the
        // main thread, so the view methods run on the UI thread.
        mGetMoneyListDisposable = WalletApi.getMoneyList("00").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<RechargeInfoResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<RechargeInfoResult> response) throws Exception {
                        super.handleResult(response);
                        // The result must be non-null here. Its balance is read out and passed
                        // alongside the whole result.
                        int balance = response.getResult().getBalance();
                        getView().setMoney(response.getResult(),balance);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean handled) throws Exception {
                        super.handleError(throwable, handled);
                        if (!handled) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mGetMoneyListDisposable);
    }

    @Override
    public void getFireCard() {
        removeDisposable(mGetFireCardDisposable);
        // Same flow as getMoney, but the view receives only the card_info part together with the
        // balance.
        mGetFireCardDisposable = WalletApi.getFreCardList("00").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<CardInfoResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<CardInfoResult> response) throws Exception {
                        super.handleResult(response);
                        int balance = response.getResult().getBalance();
                        getView().setCard(response.getResult().getCard_info(),balance);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean handled) throws Exception {
                        super.handleError(throwable, handled);
                        if (!handled) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mGetFireCardDisposable);
    }

    @Override
    public void getLocalMoney() {
        // Both values come from the saved user info, so no network request is made and the figures
        // are only as fresh as the last save.
        getView().showLeft(UserManager.getInstance(mContext).getUserInfo().getUserMoney(),
                UserManager.getInstance(mContext).getUserInfo().getUserMeter());
    }

    @Override
    public void getModuleFromServer() {
        //从docking拿去充值相关模块信息
        if(mIsMoney){
            //计程充值或者计次充值
            ModuleResult moduleResult = CommBizManager.getInstance().getModuleInfoByPageName(mContext,"BWTMoneyRechargePage");
            // A null result or a null or empty module list is skipped without any view call.
            // Otherwise each module is tested against both codes with separate ifs. "20000000803"
            // goes to showTradeRecord and "20000000403" goes to showCardModule.
            if(moduleResult!=null&&moduleResult.getModuleInfos()!=null&&!moduleResult.getModuleInfos().isEmpty()){
                for(ModuleInfo module:moduleResult.getModuleInfos()){
                    if("20000000803".equals(module.getModule_code())){
                        getView().showTradeRecord(module);
                    }
                    if("20000000403".equals(module.getModule_code())){
                        //交通卡信息
                        getView().showCardModule(module);
                    }
                }
            }
        }else{
            // Count mode uses the same trade-record code. Its own code "20000000303" is routed to
            // showMoneyModule.
            ModuleResult moduleResult = CommBizManager.getInstance().getModuleInfoByPageName(mContext,"BWTCountRechargePage");
            if(moduleResult!=null&&moduleResult.getModuleInfos()!=null&&!moduleResult.getModuleInfos().isEmpty()){
                for(ModuleInfo module:moduleResult.getModuleInfos()){
                    if("20000000803".equals(module.getModule_code())){
                        getView().showTradeRecord(module);
                    }
                    if("20000000303".equals(module.getModule_code())){
                        //计次卡信息
                        getView().showMoneyModule(module);
                    }
                }
            }
        }
    }

    @Override
    public void toRechargeAgreement() {
        // Opens the route registered under the name "BWTH5CZXY".
        Router.getInstance().buildWithName("BWTH5CZXY").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleParamsEvent(ModuleParamsEvent event) {
        // The dialog closes for every event, before the page check.
        getView().dismissLoadingDialog();
        // Events for either recharge page pass this check. The re-read below still uses the page
        // picked by mIsMoney rather than event.pageUrl, so an event for the other page refreshes
        // this mode's page.
        if (!"BWTMoneyRechargePage".equals(event.pageUrl)&&
                !"BWTCountRechargePage".equals(event.pageUrl)) {
            return;
        }
        // A failed event changes nothing beyond closing the dialog.
        if (event.success) {
            ModuleResult moduleResult;
            // Repeats the mode branching of getModuleFromServer against the freshly loaded config.
            if(mIsMoney){
                //计程充值或者计次充值
                moduleResult = CommBizManager.getInstance().getModuleInfoByPageName(mContext,"BWTMoneyRechargePage");
                if(moduleResult!=null&&moduleResult.getModuleInfos()!=null&&!moduleResult.getModuleInfos().isEmpty()){
                    for(ModuleInfo module:moduleResult.getModuleInfos()){
                        if("20000000803".equals(module.getModule_code())){
                            getView().showTradeRecord(module);
                        }
                        if("20000000403".equals(module.getModule_code())){
                            //交通卡信息
                            getView().showCardModule(module);
                        }
                    }
                }
            }else{
                moduleResult = CommBizManager.getInstance().getModuleInfoByPageName(mContext,"BWTCountRechargePage");
                if(moduleResult!=null&&moduleResult.getModuleInfos()!=null&&!moduleResult.getModuleInfos().isEmpty()){
                    for(ModuleInfo module:moduleResult.getModuleInfos()){
                        if("20000000803".equals(module.getModule_code())){
                            getView().showTradeRecord(module);
                        }
                        if("20000000303".equals(module.getModule_code())){
                            //计次卡信息
                            getView().showMoneyModule(module);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(CommBizEvent event) {
        // TextUtils.equals tolerates a null key. Only "BWTPaySuccess" triggers getFireCard, and
        // getFireCard swaps out any pending card request before starting a new one.
        if (TextUtils.equals("BWTPaySuccess", event.key)) {
            // 支付成功后刷新卡信息
            getFireCard();
        }
    }
}
