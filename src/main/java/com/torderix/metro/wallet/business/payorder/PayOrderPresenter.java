/*
 * Drives the pay-order screen. getPayOrder loads the list of payment channels and caches it, and
 * the two write paths use that cache to choose the pay-way label. updatePayOrder submits a
 * reordered list and may chain into setAIPayStatus, which switches intelligent pay on the server
 * and then stores the flag in the locally saved user info. The screen's module layout is read from
 * CommBizManager for the page "BWTPaySequencePage", either when asked or when a ModuleParamsEvent
 * arrives. attachView must run first, since it registers the EventBus subscription that detachView
 * removes.
 */
package com.torderix.metro.wallet.business.payorder;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.api.entity.ModuleResult;
import com.torderix.metro.basebiz.event.ModuleParamsEvent;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.wallet.api.WalletApi;
import com.torderix.metro.wallet.api.entity.PayOrderResult;
import com.torderix.metro.wallet.entity.WalletPayOrderEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOrderPresenter extends PayOrderContract.Presenter {


    private static final String TAG = "PayOrderPresenter";

    /**
     * Set to null in detachView together with the EventBus unregistration.
     */
    private Context mContext;
    /**
     * Each handle holds the latest request of one kind. It is passed to removeDisposable before a
     * new request of that kind replaces it, and to addDisposable afterwards.
     */
    private Disposable mGetPayOrderDisposable;
    private Disposable mUpdatePayOrderDisposable;
    private Disposable mSetAIPayDisposable;

    /**
     * Starts empty and is replaced by each successful getPayOrder result, which may be null.
     * setAIPayStatus and updatePayOrder read it to turn an account into a display name.
     */
    private List<PayOrderResult> mPayOrderResults = new ArrayList<>();


    public PayOrderPresenter(Context context) {
        mContext = context;
    }


    @Override
    public void attachView(PayOrderContract.View view) {
        super.attachView(view);
        // The registration lets onModuleParamsEvent receive events. It is undone in detachView.
        EventBus.getDefault().register(this);

    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setAIPayStatus(final boolean hasOpen) {
        removeDisposable(mSetAIPayDisposable);
        getView().showLoadingDialog(null, "提交中...");
        // Sends the current user's id with the requested on/off state.
        mSetAIPayDisposable = WalletApi.updateIntelligenFEEV3(UserManager.getInstance(mContext).getUserInfo().getUserId(),
                hasOpen)
                .subscribe(new BaseApiResultConsumer<BaseResponse>(){

                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        // The saved user info is rewritten on success, so later reads of the user
                        // see the new intelligent-fee flag.
                        BwtUserInfo bwtUserInfo = UserManager.getInstance(mContext).getUserInfo();
                        bwtUserInfo.setIntelligentFee(hasOpen);
                        UserManager.getInstance(mContext).updateOrSaveUserInfo(bwtUserInfo);
                        // Switching on shows the fixed label for intelligent pay. Switching off
                        // falls back to the cached list.
                        if(hasOpen){
                            getView().setCurrentPayWay("智能支付");
                        }else{
                            // Turning intelligent pay off shows the first entry of the last loaded
                            // list as the current pay way. The label is left as it was while no
                            // list has been loaded or the list is empty.
                            if (mPayOrderResults != null && !mPayOrderResults.isEmpty()) {
                                getView().setCurrentPayWay(mPayOrderResults.get(0).getChargeName());
                            }
                        }
                        getView().showUpdateSuccess();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean handled) throws Exception {
                        // On failure the dialog closes, a toast appears only if the base consumer
                        // left the error unhandled, and the page then finishes in every case.
                        super.handleError(throwable, handled);
                        getView().dismissLoadingDialog();
                        if (!handled) {
                            getView().toastMessage(throwable.getMessage());
                        }
                        getView().finishPage();
                    }
                });
        addDisposable(mSetAIPayDisposable);
    }

    @Override
    public void getPayOrder(String value) {
        removeDisposable(mGetPayOrderDisposable);
        mGetPayOrderDisposable = WalletApi.getPayOrder(value)
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<PayOrderResult>>>() {
                    @Override
                    protected void handleResult(BaseResponse<List<PayOrderResult>> response) throws Exception {
                        super.handleResult(response);
                        // The result is cached before it is shown, so later label lookups use the
                        // list the user sees.
                        mPayOrderResults = response.getResult();
                        getView().showList(response.getResult());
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
        addDisposable(mGetPayOrderDisposable);
    }

    @Override
    public void updatePayOrder(final List<WalletPayOrderEntity> list, final boolean needSetAI, final boolean hasOpen) {
        // The first entry's account id is taken as the pay-with account. The list must be
        // non-empty, since get(0) throws IndexOutOfBoundsException otherwise.
        final String payWithAccountId = list.get(0).getAccountId();
        removeDisposable(mUpdatePayOrderDisposable);
        // When needSetAI is true, this dialog stays up through the chained setAIPayStatus call,
        // which shows it again and dismisses it itself.
        getView().showLoadingDialog(null, "提交中...");
        mUpdatePayOrderDisposable = WalletApi.updatePayOrder(list)
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        // With needSetAI, label and success message are left to
                        // setAIPayStatus(hasOpen). Otherwise the label becomes the charge name of
                        // the cached entry whose account id equals the submitted first id. For
                        // example, a first id "A2" with cached entries A1 named X and A2 named Y
                        // gives Y. An empty id or no match leaves the label unchanged.
                        if(needSetAI){
                            setAIPayStatus(hasOpen);
                        }else{
                            getView().dismissLoadingDialog();
                            for(PayOrderResult item:mPayOrderResults){
                                if(!TextUtils.isEmpty(payWithAccountId)&&payWithAccountId.equals(item.getAccountId())){
                                    getView().setCurrentPayWay(item.getChargeName());
                                    break;
                                }
                            }
                            getView().showUpdateSuccess();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean handled) throws Exception {
                        super.handleError(throwable, handled);
                        getView().dismissLoadingDialog();
                        if (!handled) {
                            getView().toastMessage(throwable.getMessage());
                        }
                        // A failed update closes the page just as a failed toggle does.
                        getView().finishPage();
                    }
                });
        addDisposable(mUpdatePayOrderDisposable);
    }
    /**
     *@desc: 获取智能支付状态
     **/
    @Override
    void getIntelligentPayStatus() {
        // The cached module config may be null. In that case showModule does nothing, and a later
        // ModuleParamsEvent for this page can fill the screen.
        ModuleResult moduleResult = CommBizManager.getInstance().getModuleInfoByPageName(mContext,"BWTPaySequencePage");
        showModule(moduleResult);
    }

    private void showModule(ModuleResult moduleResult){
        if(null==moduleResult){
            return;
        }
        // Starts from a freshly built ModuleInfo, so if no module carries the intelligent-pay
        // code, that default object decides the branch below.
        ModuleInfo intelligentPayModule = new ModuleInfo();
        // A module with code "20001010603" becomes the intelligent-pay entry, and the last such
        // match wins. Any other module with template "2" is shown as a top module, once per match.
        for(ModuleInfo module:moduleResult.getModuleInfos()){
            if("20001010603".equals(module.getModule_code())){
                intelligentPayModule = module;
            }else if("2".equals(module.getModule_template())){
                getView().showTopModule(module);
            }
        }
        // A visible entry passes its name and true. Otherwise null and false are passed.
        if(intelligentPayModule.is_show()){
            getView().showIntelligentPay(intelligentPayModule.getModule_name(),true);
        }else{
            getView().showIntelligentPay(null,false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleParamsEvent(ModuleParamsEvent event) {
        // The dialog is dismissed before the page filter, so an event for any page closes it.
        getView().dismissLoadingDialog();
        if (!"BWTPaySequencePage".equals(event.pageUrl)) {
            return;
        }
        // A successful event re-reads the page's config from CommBizManager. A failed one only
        // hides intelligent pay.
        if (event.success) {
            ModuleResult moduleResult;
            moduleResult = CommBizManager.getInstance().getModuleInfoByPageName(mContext,"BWTPaySequencePage");
            showModule(moduleResult);
        }else{
            getView().showIntelligentPay(null,false);
        }
    }

}
