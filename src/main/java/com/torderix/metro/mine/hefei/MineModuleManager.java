/*
 * Holds, for the whole process, a jump callback and a user callback that other code sets and then
 * reads or calls through the shared instance. The instance is created lazily in a holder class the
 * first time getInstance is called, and class initialization makes that creation happen once.
 */
package com.torderix.metro.mine.hefei;

import com.torderix.metro.mine.hefei.callback.MineModuleJumpCallBack;
import com.torderix.metro.mine.hefei.callback.UserCallBack;

/**
 * MineFragment功能回调管理类
 **/

public class MineModuleManager {
    private MineModuleJumpCallBack jumpCallBack;
    private UserCallBack userCallBack;

    public void setJumpCallBack(MineModuleJumpCallBack callBack) {
        this.jumpCallBack = callBack;
    }

    public MineModuleJumpCallBack getJumpCallBack() {
        return jumpCallBack;
    }

    public void setUserCallBack(UserCallBack userCallBack) {
        this.userCallBack = userCallBack;
    }

    /**
     * Does nothing while no user callback has been set.
     */
    protected void notifyUserRefresh(UserCallBack.UserInfoRefreshCallBack callBack) {
        if (userCallBack != null) {
            userCallBack.onRefreshUserInfo(callBack);
        }
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private MineModuleManager() {

    }

    public static MineModuleManager getInstance() {
        return MineModuleManager.HomeUserDataHelperHolder.sInstance;
    }

    /**
     * HomeUserDataHelperHolder
     **/
    private static class HomeUserDataHelperHolder {
        private static final MineModuleManager sInstance = new MineModuleManager();
    }
}
