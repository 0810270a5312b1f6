/*
 * Drives the "mine" page: it asks CommBizManager for the module groups of page BWTMinePage, gets
 * them back through an EventBus ModuleGroupUpdateEvent, and sends them to the view as menu data.
 * In city 3301 it drops the item with utility code kBWTHZEmployeeUserCode unless the logged-in
 * user is an employee user. attachView registers the presenter on EventBus and starts a first
 * non-forced refresh, and detachView unregisters it, so events are handled only between the two
 * calls. Login, logout, token expiry, city change, user-info and message or payment events trigger
 * refreshes of the menu, user info, account info or message red dot. A deep copy of the last
 * received groups is kept so a user change can filter them again without a new request.
 */
package com.torderix.metro.homebusiness_common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.business.model.AccountResponse;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.homebusiness.data.HomeUserDataHelper;
import com.torderix.metro.homebusiness.event.HomeBusinessAccountChangedEvent;
import com.torderix.metro.homebusiness_common.contract.BusinessMineContract;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CityChangedEvent;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BwtMinePresenter extends BusinessMineContract.MinePresenter {

    /**
     * Page id sent with the menu request and compared with each ModuleGroupUpdateEvent, so only
     * this page's groups are taken.
     */
    private static final String PAGE_URL = "BWTMinePage";
    private Context mContext;
    private Disposable mAdDisposable;

    /**
     * Deep copy of the last non-null groups given to updateMineData; while it is still null,
     * notifyUserChange has nothing to filter again.
     */
    private List<ModuleGroupV3> originalList = null;

    public BwtMinePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Requests the menu (forced or not, per isForceRefresh); user info and account info are
     * requested only for a logged-in user, and the menu comes back later through
     * onModuleGroupRefresh.
     */
    @Override
    public void refreshMine(boolean isForceRefresh) {
        // 刷新菜单
        refreshMenu(isForceRefresh);
        // 刷新用户信息
        if (UserManager.getInstance(mContext).isLogin()) {
            // 公共业务刷新用户信息
            CommBizManager.getInstance().refreshUserInfoAsync(mContext.getApplicationContext());

            // 主页刷新账户信息
            HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        }

        // 设置红点
        refreshRedDot();
    }

    /**
     * @Description：窗口变化刷新用户授权状态
     */
    public void refreshUserInfoWhenResume() {
        UserManager userManager = UserManager.getInstance(this.mContext);
        BwtUserInfo userInfo = userManager.getUserInfo();
        // Only a logged-in user without real-name auth triggers the event, which this presenter
        // also receives in onUserInfoRefershEvent and answers by filtering the menu again.
        if (userManager.isLogin() && !userInfo.isRealNameAuth()) {
            EventBus.getDefault().post(new UserInfoRefreshEvent());
        }
    }

    private void refreshMenu(boolean isForceRefresh) {
        // 刷新菜单
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForceRefresh);
    }

    /**
     * Registers on EventBus before the first refresh so the ModuleGroupUpdateEvent answering that
     * request can reach onModuleGroupRefresh.
     */
    @Override
    public void attachView(BusinessMineContract.View view) {
        super.attachView(view);

        EventBus.getDefault().register(this);

        // 刷新菜单
        refreshMine(false);

        // 设置红点
        refreshRedDot();
    }

    /**
     * @Description：处理红点
     */
    private void refreshRedDot() {
        // The dot is shown when the stored read status is true and hidden when it is false.
        if (SharePreference.getInstance().getMsgReadStatus()) {
            getView().showMsgRedDot();
        } else {
            getView().hideMsgRedDot();
        }
    }

    /**
     * @Description：通知用户状态变化
     */
    private void notifyUserChange() {
        // Tells the view the user changed, then filters the kept groups again, because login state
        // or the employee flag may now differ.
        BusinessMineContract.View view = getView();
        if (view != null) {
            view.onUserInfoChanged();
        }

        // 刷新附加菜单
        updateMineData(originalList);
    }

    @Override
    public void detachView() {
        super.detachView();
        // After this no subscriber method below is called for this presenter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收刷新菜单事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Events for other pages are ignored, and a null group list leaves both the menu and the
        // refresh indicator unchanged.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {

            if (event.moduleGroups != null) {
                // 更新菜单数据
                updateMineData(event.moduleGroups);

                getView().refreshFinish();
            }
        }
    }

    /**
     * The forced refresh reloads the menu, and notifyUserChange filters the kept groups for the
     * logged-out user, which hides the employee item in city 3301.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent event) {
        // 刷新菜单
        refreshMine(true);
        notifyUserChange();
    }

    /**
     * @Description：接收token过期事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenOverdue(TokenOverdueEvent event) {
        // 刷新菜单
        refreshMine(true);

        notifyUserChange();
    }

    /**
     * Only refreshes; the menu is filtered again through onModuleGroupRefresh once the forced menu
     * request posts its ModuleGroupUpdateEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccEvent event) {
        refreshMine(true);
    }

    /**
     * @Description：判断是否需要处理一些用户状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefershEvent(UserInfoRefreshEvent event) {
        notifyUserChange();
    }

    /**
     * 接收切换城市事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCityChanged(CityChangedEvent event) {
        Logger.d("Mine", getClass().getName(), "onEventCityChanged", "city changed : id = " + event.cityId + ", name = " + event.cityName);
        refreshMine(false);
    }

    /**
     * @Description: 处理是否显示红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCountChange(CommBizEvent event) {
        // The unread count arrives as text, and a non-numeric value counts as 0, so "3" shows the
        // dot while "abc" hides it.
        if (TextUtils.equals(event.key, "BWTUnreadMsgCount")) {
            int msgCount;
            try {
                msgCount = Integer.parseInt(event.content);
            } catch (NumberFormatException e) {
                msgCount = 0;
            }

            if (msgCount > 0) {
                getView().showMsgRedDot();
            } else {
                getView().hideMsgRedDot();
            }
        } else if (TextUtils.equals(event.key, "BWTPaySuccess") || TextUtils.equals(event.key, "balanceInfoUpdate") || TextUtils.equals(event.key, "kNativeRechargeCompletedEvent")) {
            // Payment, balance and recharge events all re-request account info.
            HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        } else if (TextUtils.equals(event.key, "BWTNativeUpdateUserInfo")) {
            CommBizManager.getInstance().refreshUserInfoAsync(mContext);
        }
    }

    /**
     * @Description：账户被更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountChangedEvent(HomeBusinessAccountChangedEvent event) {
        // Reads the account detail held by HomeUserDataHelper and passes it to the view.
        AccountResponse.AccountDetailBean accountDetailBean = HomeUserDataHelper.getInstance().getAccountDetail();
        getView().onUserAccountChanged(accountDetailBean);
    }

    /**
     * @Description：更新菜单数据
     */
    private void updateMineData(List<ModuleGroupV3> groups) {
        // A null list changes neither originalList nor the view.
        if (groups == null) {
            return;
        }

        // 当前城市不是 3301 时直接更新
        if (CityManager.getCurrCityId() != 3301) {
            // Outside city 3301 the groups go to the view unfiltered; the copy keeps originalList
            // separate from the list the view receives.
            this.originalList = deepCopy(groups);
            getView().setMenuData(groups);
            return;
        }

        this.originalList = deepCopy(groups);

        boolean isEmployeeUser = UserManager.getInstance(this.mContext).getUserInfo().isEmployeeUser();
        boolean isLogin = UserManager.getInstance(this.mContext).isLogin();

        // The employee item stays only for a logged-in employee user, and everyone else gets a
        // filtered copy, so both the passed list and originalList still contain the item.
        if (isLogin && isEmployeeUser) {
            getView().setMenuData(groups);
        } else {
            getView().setMenuData(removeBWTEmployeeCode(groups));
        }
    }

    /**
     * Works on a deep copy so the caller's groups keep all their items, and rebuilds each group's
     * item list without the kBWTHZEmployeeUserCode entries; for example, items A, employee, B
     * become A, B.
     */
    private List<ModuleGroupV3> removeBWTEmployeeCode(List<ModuleGroupV3> groups) {
        List<ModuleGroupV3> list = deepCopy(groups);

        for (ModuleGroupV3 o : list) {
            List<ModuleItemV3> vs = new ArrayList<>();
            for (ModuleItemV3 moduleItemV3 : o.getItemList()) {
                if (!"kBWTHZEmployeeUserCode".equals(moduleItemV3.getUtilityCode())) {
                    vs.add(moduleItemV3);
                }
            }
            o.setItemList(vs);
        }
        return list;
    }

    /**
     * Copies by writing the list to JSON with Gson and parsing it back, so the result shares no
     * objects with the input; the TypeToken keeps ModuleGroupV3 as the element type when parsing.
     */
    private List<ModuleGroupV3> deepCopy(List<ModuleGroupV3> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        List<ModuleGroupV3> newList = gson.fromJson(json, new TypeToken<ArrayList<ModuleGroupV3>>() {
        }.getType());
        return newList;
    }
}
