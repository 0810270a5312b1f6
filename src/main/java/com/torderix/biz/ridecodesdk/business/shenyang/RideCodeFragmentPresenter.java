/*
 * Presenter for the ride-code fragment that fills its dynamic menu from module configuration for
 * the page named BWTQRCodePage. getPageModule shows the cached modules at once. The constructor
 * registers with EventBus, and when a fresher result for the same page arrives as a
 * ModuleParamsEvent, the same showPageModule path redraws the menu. Login, logout, token-expiry
 * and user-refresh events reload the city list or re-apply the change-city state. detachView must
 * be called to unregister, or EventBus keeps this presenter registered and delivering events.
 */
package com.torderix.biz.ridecodesdk.business.shenyang;

import android.content.Context;

import com.torderix.biz.ridecodesdk.YiSdkManager;
import com.torderix.biz.ridecodesdk.business.changzhou.RideCodeFragmentContract;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.event.ModuleParamsEvent;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RideCodeFragmentPresenter extends RideCodeFragmentContract.Presenter {
    private Context mContext;

    /**
     * Both lists are cleared and refilled by each showPageModule call that gets a non-empty list.
     */
    private List<ModuleInfo> mChangeCityModuleList = new ArrayList<>();
    private List<ModuleInfo> mMenuModuleList = new ArrayList<>();

    public RideCodeFragmentPresenter(Context mContext) {
        this.mContext = mContext;

        // The city list is requested once at creation and again after every login.
        YiSdkManager.getInstance().getCityList(mContext, true, null);
        EventBus.getDefault().register(this);
        Logger.d("Ride", "ride process pid = " + android.os.Process.myPid());
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows whatever is cached now; an updated copy for the same page arrives later through
     * onEventGetModule.
     */
    @Override
    public void getPageModule() {
        //获取moudleInfo，通过 EventBus 获取缓存更新后的值
        showPageModule(CommBizManager.getInstance().getModuleInfoByPageName(mContext, "BWTQRCodePage").getModuleInfos());
    }

    @Override
    public void clickRealName() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext);
    }

    @Override
    public void clickLogin() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext);
    }

    @Override
    public void clickModule(ModuleInfo moduleInfo) {
        if (moduleInfo != null) { //为空的不能点击
            RouterUtil.navigateByModuleInfo(mContext, moduleInfo);
        }
    }

    /**
     * Splits modules by template: "1" goes to the menu list, "2" to the change-city list, and
     * other values are ignored. Only the first three menu entries are shown, left to right, and a
     * slot past the list length gets null. With two menus, for example, left gets entry 0, middle
     * gets entry 1 and right gets null; with five, entries 3 and 4 are dropped.
     */
    private void showPageModule(List<ModuleInfo> list) {
        Logger.d("Ride", "show page module------------");
        // A null or empty result returns before anything is cleared, so the menu already on screen
        // stays as it was.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mChangeCityModuleList != null) {
            mChangeCityModuleList.clear();
        }
        if (mMenuModuleList != null) {
            mMenuModuleList.clear();
        }
        for (ModuleInfo moduleInfo : list) {
            if ("1".equals(moduleInfo.getModule_template())) { //右上角动态菜单 最多三个
                if (mMenuModuleList == null) {
                    mMenuModuleList = new ArrayList<>();
                }
                mMenuModuleList.add(moduleInfo);
            } else if ("2".equals(moduleInfo.getModule_template())) { //切换城市
                mChangeCityModuleList.add(moduleInfo);
            }
        }
        // An empty menu list passes null, so the left slot is blanked rather than indexed out of
        // range.
        getView().showDynamicLeftMenu(mMenuModuleList.isEmpty() ? null : mMenuModuleList.get(0));
        if (mMenuModuleList.size() == 2) {
            getView().showDynamicMiddleMenu(mMenuModuleList.get(1));
            getView().showDynamicRightMenu(null);
        } else if (mMenuModuleList.size() > 2) {
            getView().showDynamicMiddleMenu(mMenuModuleList.get(1));
            getView().showDynamicRightMenu(mMenuModuleList.get(2));
        } else {
            getView().showDynamicMiddleMenu(null);
            getView().showDynamicRightMenu(null);
        }
        // The menu layout is shown even when all three slots received null.
        getView().showDynamicMenuLayout();
        getView().enableChangeCity(checkChangeCityEnable());
    }

    private boolean checkChangeCityEnable() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetModule(ModuleParamsEvent moduleParamsEvent) {
        Logger.d("Ride", "cache 从服务端获取最新的菜单信息结果返回....");
        // Events for other pages, failed loads and results without a module list are ignored,
        // leaving the current menu in place.
        if ("BWTQRCodePage".equals(moduleParamsEvent.pageUrl) && moduleParamsEvent.success &&
                moduleParamsEvent.moduleResult != null && moduleParamsEvent.moduleResult.getModuleInfos() != null) {
            showPageModule(moduleParamsEvent.moduleResult.getModuleInfos());
        }
    }

    /**
     * EventBus dispatches by parameter type, so this method and the next each receive only their
     * own event class despite sharing a name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(TokenOverdueEvent tokenOverdueEvent) {
        getView().enableChangeCity(checkChangeCityEnable());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        getView().enableChangeCity(checkChangeCityEnable());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSucc(LoginSuccEvent loginSuccEvent) {
        // A new login reloads the city list, as the constructor did.
        YiSdkManager.getInstance().getCityList(mContext, true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(UserInfoRefreshEvent userInfoRefreshEvent) {
        getView().enableChangeCity(checkChangeCityEnable());
    }
}
