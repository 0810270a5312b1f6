/*
 * Drives a recharge screen that offers balance top-up, ride-count packages, or both behind tabs,
 * and sends the chosen package to a cashier page. attachView registers on EventBus, draws the
 * cached user balances, then fetches the package lists. Each response is turned into display items
 * kept in the same order as the raw server list, so one list position indexes both. mShowMoney is
 * the shared switch read by every display and pay step, and the tab-switch methods flip it before
 * redrawing. A pay-success event fetches the lists again and reloads card usage details.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.api.entity.ModuleResult;
import com.torderix.metro.basebiz.event.ModuleParamsEvent;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.api.WalletApi;
import com.torderix.metro.wallet.api.entity.CardInfoResult;
import com.torderix.metro.wallet.api.entity.RechargeInfoResult;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetailList;
import com.torderix.router.Router;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargePersenter extends RechargeContract.Presenter {
    private static final String TAG = "RechargePersenter";
    /**
     * Page name used both to read the cached module config and to filter ModuleParamsEvent, so the
     * two lookups must keep the same value.
     */
    private final String MODULE_URL_RECHARGE = "BWTRechargePage";

    private Context mContext;

    /**
     * One field per request type, so a repeated fetch of the same list can hand the previous
     * subscription to removeDisposable before the field is overwritten.
     */
    private Disposable mGetMoneyListDisposable;
    private Disposable mGetFireCardDisposable;

    ////余额
    private long mLocalMoney;

    //计次余额
    private int mLocalMeter;

    //是否显示余额充值
    private boolean mShowMoney = true;

    //金额充值数据
    private RechargeInfoResult mMoneyData;
    /**
     * Display items built from mMoneyData's recharge_info in the same order; clickToPay relies on
     * that order to map a position back to the raw entry.
     */
    private List<RechargeInfo> mMoneyDatas = new ArrayList<>();

    //计次数据
    private List<CardInfoResult.CardInfo> mCountData = new ArrayList<>();
    /**
     * Same pairing for ride-count packages: the item at position i of mCountDatas is built from
     * entry i of mCountData.
     */
    private List<RechargeInfo> mCountDatas = new ArrayList<>();


    /**
     * Page mode: "0" shows both kinds, "1" balance only, "2" ride-count only; a null constructor
     * argument keeps "0".
     */
    private String moneyOrMetro = "0";

    /**
     * Last type passed to getUserFreCardUseDetailLoadMore; a different type sets pageNo to 0
     * before the request.
     */
    private String mUsedType;
    private static int pageSize = 10;
    private int pageNo = 1;

    public RechargePersenter(Context context, String moneyOrMetro) {
        this.mContext = context;
        if (moneyOrMetro != null) {
            this.moneyOrMetro = moneyOrMetro;
        }
    }

    @Override
    public void attachView(RechargeContract.View view) {
        super.attachView(view);
        // Registration pairs with the unregister in detachView; without it onModuleParamsEvent and
        // onPaySuccess are never called.
        EventBus.getDefault().register(this);
        // Cached balances are drawn first, then refreshMoney replaces them with server values when
        // the responses arrive.
        getLocalMoney();
        refreshMoney();
    }

    /**
     * 充值成功 刷新
     */
    private void refreshMoney() {
        // In mode "0" only the list of the shown tab is drawn; the other list is fetched with isTab
        // false so a later tab switch can reuse it without a request.
        if (moneyOrMetro.equals("0")) {
            getMoney(mShowMoney);//余额数据
            getFireCard(!mShowMoney);//随手刷数据
        }

        // Mode "1" fetches only the balance list and draws it, with mShowMoney left at its default
        // true.
        if (moneyOrMetro.equals("1")) {
            getMoney(true);//余额数据
        }
        if (moneyOrMetro.equals("2")) {
            // Mode "2" switches to the ride-count view before fetching, so showBalance and
            // setListData draw counts rather than money.
            mShowMoney = false;
            getFireCard(true);//随手刷数据
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 首次加载选项卡数据
     *
     * @param isTab 界面是否在充值选项卡
     */
    private void getMoney(final boolean isTab) {
        // The previous balance-list subscription goes to removeDisposable before the field is
        // overwritten by the new request.
        removeDisposable(mGetMoneyListDisposable);
        mGetMoneyListDisposable = WalletApi.getMoneyList("00")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<RechargeInfoResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<RechargeInfoResult> response) throws Exception {
                        super.handleResult(response);
                        // The server balance is in cents, as showBalance divides it by 100; it
                        // replaces the value read from UserManager.
                        mLocalMoney = response.getResult().getBalance();
                        mMoneyData = response.getResult();

                        List<RechargeInfo> list = new ArrayList<>();
                        for (RechargeInfoResult.RechargeInfo info : mMoneyData.getRecharge_info()) {
                            // Entries whose amount text contains 其他 keep their text unchanged; the
                            // others get the currency prefix, so amount "50" becomes the bwt_rmb
                            // string followed by 50.
                            list.add(new RechargeInfo(info.getMeal_id(), info.getAmount().contains("其他")
                                    ? info.getAmount() : mContext.getString(R.string.bwt_rmb) + info.getAmount(),
                                    info.isOther_balance()));
                        }
                        mMoneyDatas = list;
                        // The list is cached either way; only the visible tab redraws the list and
                        // the balance label.
                        if (isTab) {
                            getView().setListData(mMoneyDatas, mShowMoney);
                            showBalance();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isNetError) throws Exception {
                        super.handleError(throwable, isNetError);
                        if (!isNetError) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mGetMoneyListDisposable);
    }

    /**
     * 首次加载选项卡数据
     *
     * @param isTab 界面是否在充值选项卡
     */
    private void getFireCard(final boolean isTab) {
        removeDisposable(mGetFireCardDisposable);
        mGetFireCardDisposable = WalletApi.getFreCardList("00")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<CardInfoResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<CardInfoResult> response) throws Exception {
                        super.handleResult(response);
                        // Ride-count balance; showBalance shows a negative value as "-".
                        mLocalMeter = response.getResult().getBalance();
                        mCountData = response.getResult().getCard_info();

                        List<RechargeInfo> list = new ArrayList<>();
                        for (CardInfoResult.CardInfo info : mCountData) {
                            // Builds a three-line label of count, price and validity; frequency
                            // 10, amount 20 and expiry 30 give 10次, then 20 with the currency
                            // unit, then 有效期30天.
                            StringBuilder builder = new StringBuilder()
                                    .append(info.getFrequency())
                                    .append("次")
                                    .append("\n")
                                    .append(info.getAmount())
                                    .append(mContext.getString(R.string.bwt_rmb_zh))
                                    .append("\n")
                                    .append("有效期")
                                    .append(info.getExpired_date())
                                    .append("天");

                            list.add(new RechargeInfo(info.getMeal_id(), builder.toString(),
                                    info.isOther_balance()));
                        }
                        mCountDatas = list;
                        if (isTab) {
                            getView().setListData(mCountDatas, mShowMoney);
                            showBalance();
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isNetError) throws Exception {
                        super.handleError(throwable, isNetError);
                        if (!isNetError) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                });
        addDisposable(mGetFireCardDisposable);
    }


    /**
     * 获取本地数据，进入页面时使用
     */
    private void getLocalMoney() {
        // Both balances come from the stored user info without a network call, so the label can be
        // drawn right away.
        mLocalMoney = UserManager.getInstance(mContext).getUserInfo().getUserMoney();
        mLocalMeter = UserManager.getInstance(mContext).getUserInfo().getUserMeter();
        showBalance();
    }

    @Override
    public void getModuleFromServer() {
        // Cached module config for this page; when it is null or empty, only the mode-specific tab
        // hiding below runs.
        ModuleResult moduleResult = CommBizManager
                .getInstance().getModuleInfoByPageName(mContext, MODULE_URL_RECHARGE);
        // Any mode other than "0" or empty skips the module-driven tab layout and fixes the tabs
        // from the mode alone.
        if (!StringUtil.isEmpty(moneyOrMetro) && !"0".equals(moneyOrMetro)) {
            if ("1".equals(moneyOrMetro)) {//显示余额充值
                // Balance-only mode returns here, so it never shows the trade record module.
                getView().hideSwitchTabs(true, false);
                return;
            } else if ("2".equals(moneyOrMetro)) {//显示计次充值
                // Ride-count mode hides the balance tab, then continues to show the trade record
                // module with code 0106.
                getView().hideSwitchTabs(false, true);
            }
            // 共有 钱包充值记录
            if (moduleResult != null && moduleResult.getModuleInfos() != null
                    && !moduleResult.getModuleInfos().isEmpty()) {
                for (ModuleInfo moduleInfo : moduleResult.getModuleInfos()) {
                    if ("0106".equals(moduleInfo.getModule_code())) {
                        getView().showTradeRecordModule(moduleInfo);
                    }
                }
            }
            return;
        }
        // Mode "0" or empty lets the module list decide which tabs appear.
        if (moduleResult != null && moduleResult.getModuleInfos() != null && !moduleResult.getModuleInfos().isEmpty()) {
            showModuleByResult(moduleResult);
        }
    }

    @Override
    public void toRechargeAgreement() {
        Router.getInstance().buildWithName("BWTH5CZXY").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleParamsEvent(ModuleParamsEvent event) {
        // The loading dialog is dismissed for every module event, including events for other
        // pages, before the page filter runs.
        getView().dismissLoadingDialog();
        if (!MODULE_URL_RECHARGE.equals(event.pageUrl)) {
            return;
        }

        // A failed event leaves the screen unchanged.
        if (event.success) {
            showModuleByResult(event.moduleResult);
        }
    }

    private void showModuleByResult(ModuleResult moduleResult) {
        if (moduleResult != null && moduleResult.getModuleInfos() != null && !moduleResult.getModuleInfos().isEmpty()) {
            int tabCount = 0;  // 判断是否显示Tab （2个显示TAB 1个显示Title）
            String tabTitle1 = "";
            String tabTitle2 = "";
            // The view first receives null, then each matching record module in list order.
            getView().showTradeRecordModule(null);
            for (ModuleInfo moduleInfo : moduleResult.getModuleInfos()) {
                if ("20000000803".equals(moduleInfo.getModule_code()) || "0106".equals(moduleInfo.getModule_code())) {// 钱包充值记录
                    getView().showTradeRecordModule(moduleInfo);
                }

                if ("20000000403".equals(moduleInfo.getModule_code()) || "30000000000".equals(moduleInfo.getModule_code())) {// 余额充值
                    tabTitle1 = moduleInfo.getModule_name();
                    tabCount++;
                }

                if ("20000000303".equals(moduleInfo.getModule_code()) || "30000000001".equals(moduleInfo.getModule_code())) {// 计次充值
                    tabTitle2 = moduleInfo.getModule_name();
                    tabCount++;
                }
            }
            // tabCount counts matching modules, so two matches show both titles as tabs; otherwise
            // hideSwitchTabs gets true only for the kind whose title was filled.
            if (tabCount == 2) {
                getView().showSwitchTabs(tabTitle1, tabTitle2);
            } else {
                getView().hideSwitchTabs(!StringUtil.isEmpty(tabTitle1), !StringUtil.isEmpty(tabTitle2));
            }
        }
    }

    /**
     * 显示余额或次数
     */
    private void showBalance() {
        String balanceText;
        if (mShowMoney) {
            // mLocalMoney is in cents, so 1234 shows as 12.34 and 5 as 0.05; zero is written
            // directly as 0.00.
            balanceText = new StringBuilder()
                    .append(mContext.getString(R.string.wallet_recharge_money_memo))
                    .append("     ")
                    .append(mLocalMoney == 0 ? "0.00" : String.format(Locale.US, "%.2f", mLocalMoney / 100f))
                    .append(mContext.getString(R.string.bwt_rmb_zh))
                    .toString();
        } else {
            // A negative ride count is shown as "-" instead of a number.
            balanceText = new StringBuilder()
                    .append(mContext.getString(R.string.wallet_recharge_card_memo))
                    .append("     ")
                    .append(mLocalMeter < 0 ? "-" : mLocalMeter)
                    .append(mContext.getString(R.string.bwt_times))
                    .toString();

        }

        // Colors the label red from its first ':' to the end, so the number and unit after the
        // memo text stand out.
        SpannableString s = new SpannableString(balanceText);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#E72623")), balanceText.indexOf(":"),
                balanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getView().setBalanceStr(s);
    }

    /**
     * 显示充值金额数据
     */
    @Override
    public void switchToMoneyRecharge() {
        mShowMoney = true;
        TraceManager.getInstance().onEvent("wallet_money_recharge");
        showBalance();
        // Reuses the cached list when it has items; an empty or missing list triggers a fetch that
        // redraws when the response arrives.
        if (mMoneyDatas == null || mMoneyDatas.isEmpty()) {
            getMoney(true);
        } else {
            getView().setListData(mMoneyDatas, mShowMoney);
        }
        getView().initBannerStyle(mShowMoney);
    }

    /**
     * 显示充值计次数据
     */
    @Override
    public void switchToCountRecharge() {
        mShowMoney = false;

        TraceManager.getInstance().onEvent("wallet_time_recharge");
        showBalance();
        if (mCountDatas == null || mCountDatas.isEmpty()) {
            getFireCard(true);
        } else {
            getView().setListData(mCountDatas, mShowMoney);
        }
        getView().initBannerStyle(mShowMoney);
        // The custom-amount field applies only to balance packages, so it is hidden on the
        // ride-count tab.
        getView().showEditAmountWidget(false);
    }

    /**
     * 点击立即充值按钮，根据currentPosition和自定义金额校验后跳转收银台
     */
    @Override
    public void clickToPay(int currentPosition, String customMoney) {
        //进入收银台要传的数据字段
        int businessType;//1 计次  2 余额
        int amount; //金额
        int frequency; //次数
        int mealId;

        // The list checks below stop the payment when the list is empty or the position is past
        // its end.
        if (mShowMoney) {  //当前显示的是余额列表数据
            if (mMoneyDatas == null || mMoneyDatas.isEmpty()) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.wallet_recharge_money_getlistfail));
                return;
            }
            if (currentPosition >= mMoneyDatas.size()) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.wallet_recharge_money_listerror));
                return;
            }
            // Uses the same position in the raw list, which is valid because mMoneyDatas was built
            // from it in order.
            RechargeInfoResult.RechargeInfo info = mMoneyData.getRecharge_info().get(currentPosition);
            Float _smoney = 0f;
            if (mMoneyDatas.get(currentPosition).isEdit()) {
                if (TextUtils.isEmpty(customMoney)) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.wallet_recharge_moeny_entermoney));
                    return;
                }
                try {
                    // Unparsable input leaves _smoney at 0, which the next check reports as a
                    // missing amount.
                    _smoney = Float.parseFloat(customMoney);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (_smoney == 0) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.wallet_recharge_moeny_entermoney));
                    return;
                }
                // The limits are compared before the scaling by 100, so they are in the same unit
                // as the typed amount; with max_amount 500, 500.01 is refused and 500 passes.
                if (_smoney > mMoneyData.getMax_amount()) {
                    ToastUtil.showMessage(mContext, String.format(
                            mContext.getString(R.string.wallet_recharge_money_moneyover), "" + mMoneyData.getMax_amount()));
                    return;
                }
                // Only city id 1301 enforces the minimum and the cap on balance plus top-up.
                if (CityManager.getCurrCityId() == 1301 && _smoney < mMoneyData.getMin_amount()) {
                    ToastUtil.showMessage(mContext, String.format(
                            mContext.getString(R.string.wallet_recharge_money_moneyless), "" + mMoneyData.getMin_amount()));
                    return;
                }
                // The cents balance is scaled to the typed unit: balance 30000 (300.00) plus 250
                // is 550, which exceeds max 500, so the entry is refused.
                if (CityManager.getCurrCityId() == 1301 && mLocalMoney / 100f + _smoney > mMoneyData.getMax_amount()) {
                    ToastUtil.showMessage(mContext, String.format(
                            mContext.getString(R.string.wallet_recharge_money_moneyleftover), "" + mMoneyData.getMax_amount()));
                    return;
                }
                // Converts to cents before the int cast below, so a typed 12.5 becomes 1250.
                _smoney = _smoney * 100;
            } else {
                // A fixed package amount such as "50" becomes 5000 cents; the amount text must
                // parse as a number or this throws.
                _smoney = Float.parseFloat(info.getAmount()) * 100;
            }
            amount = (int) (_smoney.floatValue());
            frequency = 0;//金额充值次数为0
            businessType = 2;
            mealId = info.getMeal_id();
            TraceManager.getInstance().onEvent("lijichongzhi");
            Router.getInstance()
                    .buildWithName("BWTCashierPayPage")
                    .withInt("business_type", businessType)
                    .withInt("amount", amount)
                    .withInt("frequency", frequency)
                    .withInt("meal_id", mealId)
                    .withString("service_id", "00")
                    .navigation(mContext);
        } else {
            if (mCountDatas == null || mCountDatas.isEmpty()) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.wallet_recharge_count_getlistfail));
                return;
            }
            if (currentPosition >= mCountDatas.size()) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.wallet_recharge_money_listerror));
                return;
            }
            // Raw entry at the same position, relying on the order it shares with mCountDatas.
            CardInfoResult.CardInfo info = mCountData.get(currentPosition);
            // The price string becomes cents, so "20" gives 2000; the amount and frequency strings
            // must parse or these lines throw.
            amount = (int) (Float.parseFloat(info.getAmount()) * 100);
            frequency = Integer.parseInt(info.getFrequency());
            businessType = 1;
            mealId = info.getMeal_id();
            TraceManager.getInstance().onEvent("Blijichongzhi");
            // Ride-count purchases are sent with business type 1 and service id 01, balance
            // purchases with type 2 and 00.
            Router.getInstance().buildWithName("BWTCashierPayPage")
                    .withInt("business_type", businessType)
                    .withInt("amount", amount)
                    .withInt("frequency", frequency)
                    .withInt("meal_id", mealId)
                    .withString("service_id", "01")
                    .navigation(mContext);
        }
    }

    @Override
    public void selectTabWithPosition(int position) {
        if (mShowMoney) {
            // Only balance packages can have an editable amount; the widget shows when the chosen
            // package is flagged for one, and position must index mMoneyDatas.
            getView().showEditAmountWidget(mMoneyDatas.get(position).isEdit());
        }
    }

    @Override
    public void getUserFreCardUseDetailLoadMore(String type) {
        // Passing null, as onPaySuccess does, equals a null mUsedType and keeps pageNo; any change
        // of type sets pageNo to 0.
        if (!TextUtils.equals(type, mUsedType)) {
            pageNo = 0;
        }
        mUsedType = type;
        String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        // No observeOn is applied here, so the callbacks run on whichever thread the WalletApi
        // observable emits on.
        addDisposable(WalletApi.getUserFreCardUseDetail("" + pageNo, "" + pageSize, mUsedType, userId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<UserFreCardUseDetailList>>() {

                    @Override
                    protected void handleResult(BaseResponse<UserFreCardUseDetailList> result) throws Exception {
                        super.handleResult(result);
                        // A null or unsuccessful response, or one with null data, leaves the view
                        // untouched.
                        if (result == null) {
                            return;
                        } else if (result.isSuccessfull()) {
                            UserFreCardUseDetailList data = result.getResult();
                            if (data != null) {
                                List<UserFreCardUseDetail> dataList = data.rows;
                                // An empty or missing rows list reports no usage; otherwise the
                                // rows are passed to the view as they are.
                                if (dataList == null || dataList.size() == 0) {
                                    getView().setCardUsedStatus(false);
                                } else {
                                    getView().setCardUsedStatus(true);
                                    getView().setCardUsedInfoList(dataList);
                                }
                            }
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isNetError) throws Exception {
                        super.handleError(throwable, isNetError);
                        if (!isNetError) {
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(CommBizEvent result) {
        // Only the BWTPaySuccess key triggers a refresh; other CommBizEvent keys are ignored.
        if (TextUtils.equals("BWTPaySuccess", result.key)) {
            refreshMoney();
            // The null type reuses the last requested type's page state when usage details are
            // reloaded.
            getUserFreCardUseDetailLoadMore(null);
        }
    }

}
