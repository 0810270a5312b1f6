/*
 * Drives the ride code page's dynamic menu and its change-city switch. Modules arrive from
 * CommBizManager's entry for "BWTQRCodePage" through getPageModule, and later from
 * ModuleParamsEvent broadcasts. showPageModule splits them by template into up to three menu slots
 * and a change-city list. The constructor registers with EventBus and requests the city list, and
 * detachView unregisters, so each presenter must be detached to stop receiving events. Logout,
 * token-expiry and user-info events re-evaluate the change-city switch, while a login refreshes
 * the city list.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.content.Context;

import com.torderix.biz.ridecodesdk.YiSdkManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.event.ModuleParamsEvent;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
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
     * Template "1" modules fill up to three slots in order: left, middle, right. Any further
     * entries stay in the list but are never shown.
     */
    private List<ModuleInfo> mMenuModuleList = new ArrayList<>();
    /**
     * Holds template "2" modules. A non-empty list is one of the three conditions for enabling
     * change city.
     */
    private List<ModuleInfo> mChangeCityModuleList = new ArrayList<>();

    public RideCodeFragmentPresenter(Context context) {
        this.mContext = context;
        // The city list is requested once here and again on each LoginSuccEvent.
        YiSdkManager.getInstance().getCityList(context, true, null);
        EventBus.getDefault().register(this);
        Logger.d("Ride", "ride process pid = " + android.os.Process.myPid());
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getPageModule() {
        // Sends the page's current modules through the same path as server updates. If the list is
        // null or empty, showPageModule leaves the menus as they were.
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
        if (moduleInfo != null) {
            RouterUtil.navigateByModuleInfo(mContext, moduleInfo);
        }
    }

    private void showPageModule(List<ModuleInfo> moduleInfos) {
        Logger.d("Ride", "show page module------------");
        // Returning before the lists are cleared keeps the last shown menus and change-city state
        // when an update brings nothing.
        if (moduleInfos == null || moduleInfos.isEmpty()) {
            return;
        }

        if (mChangeCityModuleList != null) {
            mChangeCityModuleList.clear();
        }

        if (mMenuModuleList != null) {
            mMenuModuleList.clear();
        }

        // Modules with any template other than "1" or "2" are dropped.
        for (ModuleInfo info : moduleInfos) {
            if ("1".equals(info.getModule_template())) {
                // 固定菜单
                if (mMenuModuleList == null) {
                    mMenuModuleList = new ArrayList<>();
                }
                mMenuModuleList.add(info);
            } else if ("2".equals(info.getModule_template())) {
                mChangeCityModuleList.add(info);
            }
        }

        // Slots follow the menu count. With 0 menus all three slots get null, 1 fills only left, 2
        // fills left and middle, and 3 or more fill all three from the first three entries.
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

        getView().showDynamicMenuLayout();
        getView().enableChangeCity(checkChangeCityEnable());
    }

    private boolean checkChangeCityEnable() {
        boolean enable = false;
        if (mChangeCityModuleList != null && !mChangeCityModuleList.isEmpty()) {
            enable = true;
        }

        // All three conditions must hold: the user is logged in, is real-name verified, and at
        // least one template "2" module exists. For example, a logged-in user without real-name
        // auth gets false even when modules are present.
        return UserManager.getInstance(mContext).isLogin() &&
                UserManager.getInstance(mContext).getUserInfo().isRealNameAuth() &&
                enable;
    }

    //--------------------------------------------------------
    // EventBus订阅
    //--------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetModule(ModuleParamsEvent event) {
        Logger.d("Ride", "cache 从服务端获取最新的菜单信息结果返回....");
        // Only results for this page are applied, and only when the fetch succeeded with a
        // non-null module list; otherwise the current menus stay.
        if ("BWTQRCodePage".equals(event.pageUrl)) {
            if (event.success && event.moduleResult != null && event.moduleResult.getModuleInfos() != null) {
                showPageModule(event.moduleResult.getModuleInfos());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(TokenOverdueEvent event) {
        getView().enableChangeCity(checkChangeCityEnable());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        getView().enableChangeCity(checkChangeCityEnable());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSucc(LoginSuccEvent event) {
        // This handler only refreshes the city list. It does not re-evaluate the change-city
        // switch itself; the other handlers do that.
        YiSdkManager.getInstance().getCityList(mContext, true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(UserInfoRefreshEvent event) {
        getView().enableChangeCity(checkChangeCityEnable());
    }
}
