/*
 * Holds the keys, page URIs, module codes and file names used by the mine screens, plus one helper
 * that picks a default avatar drawable from the current city id. The URIs use the msx scheme. The
 * 11-digit strings are module codes, and PayStyle gives integer codes for payment styles.
 * InvitePresenter reads QINIU_IMG_URL and CACHE_QR_CODE_FILE_NAME.
 */
package com.torderix.metro.mine.common;

import com.torderix.metro.R;
import com.torderix.metro.sharedata.CityManager;

public class MineConstants {

    /**
     * 更新 RideCode 控制开关配置
     */
    public static final String SETTING_PAGE_UPDATE_RIDE_CODE_CONFIG = "BWTUpdateRideCodeConfig";

    /**
     * 设置页--清空缓存按钮
     */
    public static final String SETTING_PAGE_CLEAR_CACHE= "BWTSettingPageClearCache";

    /**
     * 设置页
     */
    public static final String URL_SETTING = "msx://m.torderix.com/mine/setting";

    /**
     * 个人中心
     */
    public static final String URL_USER_CENTER = "msx://m.torderix.com/user/center";

    /**
     * 登录
     */
    public static final String URL_LOGIN = "msx://m.torderix.com/login/code";

    /**
     * 修改登录密码
     */
    public static final String URL_MODIFY_PASSWORD = "msx://m.torderix.com/user/modifypwd";

    /**
     * 更换手机号
     */
    public static final String URL_MODIFY_PHONE = "msx://m.torderix.com/user/modifyphone";

    /**
     * 个人中心 RN 页面标志
     */
    public static final String URL_USER_CENTER_RN = "BWTUserCenterPageRN";

    /**
     *取消授权
     */
    public static final String CANCEL_AUTH = "BWTCancelAuthFunctionCode";

    /**
     * Module code for the bank card entry. Like the other codes, it is an 11-digit string rather
     * than a number, so it is matched as text.
     */
    public static final String MODULE_CODE_BANK_CARD = "30000000012";

    /**
     * 老人关怀悬浮按钮
     */
    public static final String SWITCH_CARING_WINDOW = "BWTCaringFloatButtonOpenFunctionCode";

    /**
     * 老人关怀
     */
    public static final String SWITCH_CARING = "BWTCaringOpenFunctionCode";

    /**
     * 优惠券模块代号
     */
    public static final String DISCOUNT_COUPON = "30000000008";

    /**
     * 绿色出行模块代号
     */
    public static final String GREEN_TRAVEL = "30000000009";

    /**
     * 消息中心模块代号
     */
    public static final String MESSAGE_CENTER_CODE = "30000000002";

    /**
     * Settings-page entry codes. They share the 300000006xx range, while CLEAN_CACHE below uses
     * 30000000013.
     */
    public static final String ABOUT_US = "30000000630";
    public static final String AGREEMENT = "30000000688";
    public static final String CHANGE_CITY = "30000000600";
    public static final String CHANGE_LOGIN_PASSWORD = "30000000611";
    public static final String CHANGE_PHONE = "30000000610";
    /**
     * 设置中心——清除缓存模块代号
     */
    public static final String CLEAN_CACHE = "30000000013";

    public static final String PAY_MANAGER = "30000000620";
    public static final String PAY_ORDER = "30000000621";
    public static final String VERSION_UPDATE = "30000000699";

    /**
     * 七牛图片根地址
     */
    public static final String QINIU_IMG_URL = "http://img-bucket.example/";

    /**
     * 缓存文件的文件名
     */
    public static final String CACHE_QR_CODE_FILE_NAME = "qr_code_share.jpg";

    /**
     * 默认存储文件夹的名称
     */
    public static final String DEFAULT_STORAGE_PATH_NAME = "torderix";

    /**
     * Code string tied to fingerprint login. Unlike the module codes, it has nine digits.
     */
    public static final String FINGER_PRINT_LOGIN = "121201730";

    /**
     * 获取默认头像
     */
    public static int getDefaultAvatar() {
        // Each branch reads the current city id again. Ids 3601 and 5301 get their own drawables,
        // while 2102 and every other id fall through to mine_ic_default_avatar. Example: 5301
        // returns mine_ic_default_avatar_kunming, and 1234 returns the plain default.
        if (CityManager.getCurrCityId() == 2102)
            return R.mipmap.mine_ic_default_avatar;
        if (CityManager.getCurrCityId() == 3601)
            return R.mipmap.mine_ic_default_avatar_nanchang;
        if (CityManager.getCurrCityId() == 5301)
            return R.mipmap.mine_ic_default_avatar_kunming;

        return R.mipmap.mine_ic_default_avatar;
    }

    /**
     * TICKT holds the same string as DISCOUNT_COUPON, so either constant matches that module.
     */
    public static final class ModuleCode {
        public static final String  BALANCE      = "30000000000";
        public static final String  METER        = "30000000001";
        public static final String TICKT = "30000000008";
    }


    /**
     * Payment styles are plain ints 0, 1 and 2, meaning scan, times card and balance as the field
     * comments give them.
     */
    public static final class PayStyle {
        /**
         * 扫码
         */
        public final static int PAY_STYLE_SMATR = 0;

        /**
         * 次数卡
         */
        public final static int PAY_STYLE_TIMES = 1;

        /**
         * 余额
         */
        public final static int PAY_STYLE_BALANCE = 2;

    }
}
