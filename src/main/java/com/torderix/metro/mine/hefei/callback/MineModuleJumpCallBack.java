/*
 * Navigation hooks the host supplies: login, verification, profile, and routing to a module item's
 * target from a given context.
 */
package com.torderix.metro.mine.hefei.callback;

import android.content.Context;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

public interface MineModuleJumpCallBack {
    /**
     *登录
     */
     void toLogin();
    /**
     *去认证
     */
     void toAuth();
    /**
     *去个人信息
     */
     void toUserInfo();

    void navigateByModuleItemV3(Context mContext, ModuleItemV3 item);
}
