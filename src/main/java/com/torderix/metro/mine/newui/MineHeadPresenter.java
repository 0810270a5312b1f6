/*
 * Drives the account and coupon figures in the mine page header. View calls and the EventBus
 * payment handler lead to getAccountInfo. After one second, except in city 3601, that call loads
 * accounts into updateUserInfo and may chain getBalanceByAccountList and then getBalanceById;
 * coupon counts come from refreshCounpon after three seconds. Results go into the cached user info
 * and reach the view as display strings. Each request kind keeps its own Disposable field, and a
 * new request first passes the previous one to removeDisposable.
 */
package com.torderix.metro.mine.newui;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.R;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.mine.common.api.AccountResult;
import com.torderix.metro.mine.common.api.BalanceAccountResult;
import com.torderix.metro.mine.common.api.BalanceResult;
import com.torderix.metro.mine.common.api.MineApi;
import com.torderix.metro.mine.common.data.MineSpUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.TimeUtil;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineHeadPresenter extends NewMineContract.HeadPresenter {

    private Context mContext;
    /**
     * Replaced wholesale by setAccountModule; refreshAccountBalanceInfo calls isEmpty on it
     * without a null check, so a null list must not reach there.
     */
    private List<ModuleItemV3> mAccountModules = new ArrayList<>();
    /**
     * Gate for refreshHeaderModule, which does nothing while this is false.
     */
    private boolean mHasAccountInfo = false;
    private static final String PAGE_URL = "BWTMinePage";
    /**
     * One field per request kind, overwritten each time a new request of that kind starts.
     */
    private Disposable mWalletIndexDisposable, mBalanceDetailDisposable, mBalanceDisposable, mCouponHasNewDisposable;
    /**
     * Last non-null balance module passed to refreshAccountBalanceInfo, reused when later calls
     * pass null.
     */
    private ModuleItemV3 balanceItem;
    /**
     * Time of the last coupon query let through by refreshHeaderModule; starting at 0 means the
     * first call always passes the three-second check.
     */
    private long lastQueryTime;

    public MineHeadPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(NewMineContract.View view) {
        super.attachView(view);
        // Registered after the base attach so events handled on arrival can reach the view.
        EventBus.getDefault().register(this);
    }


    @Override
    public void detachView() {
        // Unregistered before the base detach so no payment event is handled once the view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Override
    void setHasAccountInfo(boolean hasAccountInfo) {
        mHasAccountInfo = hasAccountInfo;
    }

    @Override
    void setAccountModule(List<ModuleItemV3> accountModules) {
        mAccountModules = accountModules;
    }

    @Override
    void refreshCounponModule(ModuleItemV3 item) {
        if(item==null){
            return;
        }
        // Only the coupon utility code triggers a query; any other module is ignored.
        if ("30000000008".equals(item.getUtilityCode())) {//优惠券
            refreshCounpon(item);
        }
    }

    @Override
    void refreshAccountBalanceInfo(ModuleItemV3 balanceItem) {
        if (!mAccountModules.isEmpty()) {
            getAccountInfo(true, balanceItem);
        }
        // Remembering the item lets later calls with null still refresh this module.
        if (balanceItem != null) {
            this.balanceItem = balanceItem;
            getBalanceByAccountList(balanceItem);

        }

        // Also runs when the argument was null, using a module remembered from an earlier call; if
        // none was ever stored, nothing is queried.
        if (this.balanceItem != null) {
            //这边调用查询当前的账户信息
            getBalanceByAccountList(this.balanceItem);
        }


    }


    @Override
    void refreshHeaderModule(ModuleItemV3 moduleV3) {
        if (!mHasAccountInfo) {
            return;
        }
        if (moduleV3 == null) {
            return;
        }
        if ("30000000008".equals(moduleV3.getUtilityCode())) {//优惠券
            //3秒内不重复查询
            long currentTime = System.currentTimeMillis();
            // Math.abs also throttles if the clock moved backwards. E.g. last query at 10000 ms: a
            // call at 12500 is dropped, one at 13000 passes and becomes the new reference.
            if (Math.abs(currentTime - lastQueryTime) < 3000) {
                return;
            }
            lastQueryTime = currentTime;
            refreshCounpon(moduleV3);
        } else if ("30000000000".equals(moduleV3.getUtilityCode()) ||
                "30000000001".equals(moduleV3.getUtilityCode())) {
            // Both balance codes refresh through the full account query.
            getAccountInfo(true, moduleV3);
        }

    }

    @Override
    void refreshHeaderModuleRedhot(ModuleItemV3 moduleV3) {
        if (!UserManager.getInstance(mContext).isLogin()) {
           return;
        }
        if (moduleV3 == null) {
            return;
        }
        // No utility-code check here, so whatever module is given receives the coupon count and
        // red dot.
        refreshCounpon(moduleV3);

    }






    private void refreshCounpon(ModuleItemV3 moduleV3) {
        // 查询优惠券回显
        // 优惠券 开始
        if (!UserManager.getInstance(mContext).isLogin()) {
            return;
        }
        removeDisposable(mCouponHasNewDisposable);
        // The query starts three seconds after subscription. The red dot shows when newCount is
        // above zero and the text is validCount, e.g. newCount 2 and validCount 5 give a red dot
        // and "5".
        mCouponHasNewDisposable = Observable.timer(3, TimeUnit.SECONDS).flatMap(aLong -> MineApi.queryCouponHasNew()).subscribe(response -> {
            // A missing response or result leaves the view as it was.
            if (response == null || response.getResult() == null) {
                return;
            }
            boolean hasNewCoupon = response.getResult().getNewCount() > 0;
            getView().refreshHeaderModuleRedhot(hasNewCoupon, moduleV3);
            getView().refreshHeaderModule(response.getResult().getValidCount() + "", moduleV3);
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        addDisposable(mCouponHasNewDisposable);
        // 优惠券 结束
    }

    private void getAccountInfo(boolean showRedhot, ModuleItemV3 moduleV3) {

        if (!UserManager.getInstance(mContext).isLogin()) {
            return;
        }
        // Every caller in this class passes true, so this return is not reached from here.
        if (!showRedhot) {
            return;
        }
        //城市 3601 直接查询余额
        if (CityManager.getCurrCityId() != 3601) {
            removeDisposable(mWalletIndexDisposable);
            // Waits one second before asking for the account list.
            mWalletIndexDisposable = Observable.timer(1, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<BaseResponse<AccountResult>>>() {
                @Override
                public ObservableSource<BaseResponse<AccountResult>> apply(Long aLong) throws Exception {
                    return MineApi.getAccountInfo();
                }
            }).subscribe(new BaseApiResultConsumer<BaseResponse<AccountResult>>() {
                @Override
                protected void handleResult(BaseResponse<AccountResult> baseResponse) throws Exception {
                    super.handleResult(baseResponse);
                    // getResult() is used without a null check, so a successful response must
                    // carry a result.
                    List<AccountResult.Accounts> accounts = baseResponse.getResult().getAccounts();

                    updateUserInfo(accounts);

                    // Ticket-balance modules are filled by updateUserInfo alone; any other module,
                    // or null, also gets the balance-account query.
                    if (moduleV3 == null || !"30000000001".equals(moduleV3.getUtilityCode())) {
                        getBalanceByAccountList(moduleV3);
                    }

                }
            }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                @Override
                protected void handleError(Throwable t, boolean isBusinessError) throws Exception {
                    super.handleError(t, isBusinessError);
                }
            });
            addDisposable(mWalletIndexDisposable);
        } else {
            getBalanceByAccountList(moduleV3);
        }

    }

    private void updateUserInfo(List<AccountResult.Accounts> accounts) {
        // A null or empty list leaves both the saved accounts and the user info untouched.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        MineSpUtil.saveAccounts(mContext, accounts);
        int metroBalance = 0;
        int moneyBalance = 0;
        // Type 1 feeds metroBalance and type 2 moneyBalance; if a type appears twice the later
        // entry wins, and a later default account overrides the saved pay style.
        for (AccountResult.Accounts account : accounts) {
            if (account.getAccountType() == 1) {
                metroBalance = account.getBalance();
                if (account.isDefaultAccount()) {
                    MineSpUtil.savePayStyle(mContext, 1);
                }
            }
            if (account.getAccountType() == 2) {
                moneyBalance = account.getBalance();
                if (account.isDefaultAccount()) {
                    MineSpUtil.savePayStyle(mContext, 2);
                }
            }
        }
        BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        userInfo.setUserMeter(metroBalance);
        userInfo.setUserMoney(moneyBalance);
        UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);



        //智能 默认选中支付车款
        if(UserManager.getInstance(mContext).getUserInfo().isIntelligentFee()){
            MineSpUtil.savePayStyle(mContext,0);
        }
        for (ModuleItemV3 moduleV3 : mAccountModules) {
                if ("30000000000".equals(moduleV3.getUtilityCode())) {//充值金额
                    // In city 3202 the money module is not updated from this response.
                    if (CityManager.getCurrCityId() != 3202) {
                        // Balances are in cents; float concatenation drops trailing zeros, e.g.
                        // 1250 becomes "12.5" and 1234 "12.34", while zero is shown as "0.00".
                        getView().refreshHeaderModule( moneyBalance == 0 ? "0.00" : moneyBalance / 100f + "", moduleV3);
                    }
                } else if ("30000000001".equals(moduleV3.getUtilityCode())) {//车票余额
                    // A negative ticket balance is shown as "-".
                    getView().refreshHeaderModule( metroBalance < 0 ? "-" : metroBalance + "", moduleV3);
                }

        }
    }

    private void getBalanceByAccountList(ModuleItemV3 moduleV3) {
        removeDisposable(mBalanceDisposable);
        mBalanceDisposable = MineApi.queryBalanceAccounts().subscribe(new BaseApiResultConsumer<BaseResponse<BalanceAccountResult>>() {
            @Override
            protected void handleResult(BaseResponse<BalanceAccountResult> balanceAccountResultBaseResponse) throws Exception {
                super.handleResult(balanceAccountResultBaseResponse);
                // Only the first returned account is queried; a null or empty account list ends
                // the chain with no view update.
                if (null != balanceAccountResultBaseResponse.getResult().getAccounts() && balanceAccountResultBaseResponse.getResult().getAccounts().size() > 0) {
                    getBalanceById(balanceAccountResultBaseResponse.getResult().getAccounts().get(0).getAccountSubType(), balanceAccountResultBaseResponse.getResult().getAccounts().get(0).getAccountId(), moduleV3);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        addDisposable(mBalanceDisposable);

    }

    private void getBalanceById(String accountSubType, String accountId, ModuleItemV3 moduleV3) {
        // A missing id or subtype, or subtype "10", ends here with no view update.
        if (StringUtil.isEmpty(accountId) || StringUtil.isEmpty(accountSubType)) {
            return;
        }
        if ("10".equals(accountSubType)) {
            return;
        }
        removeDisposable(mBalanceDetailDisposable);
        // City 3601 uses the variant that also returns reminder info; other cities use the plain
        // detail query.
        Observable<BaseResponse<BalanceResult>> disposable = CityManager.getCurrCityId() == 3601 ?
                MineApi.queryBalanceDetailRemindInfo(accountId) : MineApi.queryBalanceDetail(accountId);
        mBalanceDetailDisposable = disposable.subscribe(new BaseApiResultConsumer<BaseResponse<BalanceResult>>() {
            @Override
            protected void handleResult(BaseResponse<BalanceResult> balanceResultBaseResponse) throws Exception {
                super.handleResult(balanceResultBaseResponse);
                //  更新用户中心和钱包页面数据
                if (balanceResultBaseResponse.getResult() == null) {
                    return;
                }

                // Cents to units with two decimals, e.g. 1234 becomes "12.34" and 5 becomes
                // "0.05".
                float moeny = balanceResultBaseResponse.getResult().getBalance() / 100.0f;
                String output = keepTwo(moeny);
                getView().refreshHeaderModule(output, moduleV3);
                BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                // The raw cent value is stored, the same unit updateUserInfo stores for the money
                // account.
                userInfo.setUserMoney(balanceResultBaseResponse.getResult().getBalance());
                UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                if (balanceResultBaseResponse.getResult().isRemaind()) {//余额提醒
                    // City 3601 shows the reminder on every response; other cities limit it to
                    // once a day per user.
                    if (CityManager.getCurrCityId() == 3601) {
                        showRemaindDialog(balanceResultBaseResponse.getResult().getRemaindContent());
                    } else {
                        //每天每个用户只提醒一次
                        String key = TimeUtil.getDateFormat(new Date(), "yyyy-MM-dd") + "-" + UserManager.getInstance(mContext).getUserInfo().getUserId();
                        String value = SPUtil.getString(mContext, "bwt_hp_sp", key);
                        if (TextUtils.isEmpty(value)) {
                            showRemaindDialog(balanceResultBaseResponse.getResult().getRemaindContent());
                            // Written right after showing, so later responses on the same day find
                            // a value and skip the dialog.
                            SPUtil.put(mContext, "bwt_hp_sp", key, "hasremaind");
                        }
                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        addDisposable(mBalanceDetailDisposable);

    }

    private void showRemaindDialog(String content) {
        getView().showAlertDialog(mContext.getString(R.string.bwt_hint), content, mContext.getResources().getStringArray(R.array.hp_recharge_button), (context1, which1) -> {
            // Only the button at index 1 navigates, to the account page route; other buttons
            // trigger nothing here.
            if (which1 == 1) {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/rn?modulename=RNAccount&bundlename=account").navigation();
            }
        });
    }

    /**
     * 保留两位小数
     */
    private String keepTwo(float f) {
        // The pattern always gives two decimals and at least one integer digit: 0.5 becomes
        // "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(f);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBWTPaySuccess(CommBizEvent commBizEvent) {
        if ("BWTPaySuccess".equals(commBizEvent.key)) {
            if (null == mAccountModules) {
                return;
            }
            //只检查第一个模块，账户查询会刷新全部账户模块
            for (ModuleItemV3 moduleV3 : mAccountModules) {
                if ("30000000000".equals(moduleV3.getUtilityCode()) ||//充值金额
                        "30000000001".equals(moduleV3.getUtilityCode())) {//车票余额
                    getAccountInfo(true, moduleV3);
                }
                // The break is outside the if, so only the first module is looked at; if its code
                // is neither balance code, no refresh happens.
                break;
            }
        }

    }




}
