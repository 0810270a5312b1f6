package com.torderix.app;

import com.solvaza.privacy.PermissionManager;
import com.torderix.metro.R;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.homepage.HomePageManager;
import com.torderix.metro.lanuch.BwtAutoModuleRearInitHelper;
import com.torderix.metro.lanuch.StartUpManager;
import com.torderix.metro.mine.hefei.callback.MineModuleJumpCallBackImpl;
import com.torderix.metro.mine.suzhou.MineModuleManager;
import com.torderix.metro.ridecode.core.helper.ConfigHelper;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * The app's Application: sets the modules going from bwtconfig.json (the Application itself is
 * handed on, as MainTabModule casts it), hands the parts' API switches the generation the city's
 * ride-code config names, gives the intro its pages and the
 * permission dialogs their groups, and runs the rear init at once
 * when the privacy agreement was accepted before (else hooks the MAC until it is).
 */
public class TorderixApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        if (!isMainProcess()) {
            return;
        }
        BwtAutoModuleRegister.getInstance().initModules(this);
        // where the Suzhou mine tab's header taps lead
        MineModuleManager.getInstance().setJumpCallBack(new MineModuleJumpCallBackImpl());
        // the middle platform (ride-code config, read by initModules) serves the gateway's bas/… paths,
        // its new framework the trip/… paths of users, login and trips
        boolean middlePlatform = ConfigHelper.INSTANCE.isMiddlePlatform();
        boolean newMiddlePlatform = middlePlatform && ConfigHelper.INSTANCE.isNewMiddlePlatform();
        CommBizManager.getInstance().setNewMenuApi(middlePlatform);
        CommBizManager.getInstance().setNewMenuApiV1(middlePlatform);
        TorderixAdManager.getInstance().setApiStrategyKey(middlePlatform ? "Gateway" : "MSXLocal");
        CommBizManager.getInstance().setNewUserApi(newMiddlePlatform);
        LoginManager.getInstance().setApiNew(newMiddlePlatform);
        HomePageManager.setApiNew(newMiddlePlatform);
        StartUpManager.initSetting(new int[]{R.mipmap.startup_guide_1, R.mipmap.startup_guide_2,
                R.mipmap.startup_guide_3, R.mipmap.startup_guide_4}, 0, true);
        // permission groups of the first-install dialog and of the reminder: the arrays' show flags decide
        PermissionManager.setFirstPermissionGroup(this);
        PermissionManager.setAgainPermissionGroup(this);
        BwtAutoModuleRearInitHelper.RearInitModule(this);
    }
}
