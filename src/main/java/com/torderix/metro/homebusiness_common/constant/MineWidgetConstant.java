/*
 * Holds string constants for the personal-center area: route page names, a bundled HTML asset
 * path, and utility codes that are compared against module item codes.
 */
package com.torderix.metro.homebusiness_common.constant;

import com.torderix.router.RouteConsts;

/**
 * Mine 个人中心相关常量
 *
 */
public interface MineWidgetConstant {

    //设置
    String URL_SETTING ="BWTSettingPage";
    // 系统消息
    String URL_MESSAGE_TYPE = "BWTMessageTypePage";
    //实名
    String URL_AUTH = RouteConsts.URL_REAL_NAME;
    //登录
    String URL_LOGIN = RouteConsts.URL_LOGIN;
    //用户中心
    String URL_USER_CENTER = "BWTUserCenterPage";
    //加载WEB H5 页面
    String WIFI_H5_URL = "file:///android_asset/wifiGuide/index.html";

    String TYPE_MINE_HEAD_SKIN = "MSX_MINE_BACKGROUND_IMAGE";
    String TYPE_MINE_SCORE_MONEY_BAlANCE = "MSX_MINE_MONEY_BALANCE";
    String TYPE_MINE_SCORE_CARBON_BAlANCE = "MSX_MINE_CARBON_BALANCE";
    String TYPE_MINE_SCORE_PLAY_BAlANCE = "MSX_MINE_PLAY_BALANCE";
    String TYPE_MINE_SCORE_TICKET_BAlANCE = "MSX_MINE_TICKET_BALANCE";
    String TYPE_MINE_GREEN_SKIN = "MSX_MINE_GREEN_TRAVEL";
    /**
     * The home toolbar's setToolbarData matches this code to find its search-bar item.
     */
    String TOOL_BAR_SEARCHBAR_CODE = "MSX_HOME_NAVIGATION_SEARCHBAR_TITLE_01";
}
