package com.torderix.metro.mine.hefei.callback;

import android.content.Context;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness_common.constant.MineWidgetConstant;
import com.torderix.router.Router;

/**
 * The mine tabs' header taps, routed as the other mine tabs route them: the login page, the user
 * center, real name, and a menu item's own target.
 */
public class MineModuleJumpCallBackImpl implements MineModuleJumpCallBack {

    @Override
    public void toLogin() {
        Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation();
    }

    @Override
    public void toAuth() {
        Router.getInstance().buildWithUrl(MineWidgetConstant.URL_AUTH).navigation();
    }

    @Override
    public void toUserInfo() {
        Router.getInstance().buildWithUrl(MineWidgetConstant.URL_USER_CENTER).navigation();
    }

    @Override
    public void navigateByModuleItemV3(Context mContext, ModuleItemV3 item) {
        RouterUtil.navigateByModuleItemV3(mContext, item);
    }
}
