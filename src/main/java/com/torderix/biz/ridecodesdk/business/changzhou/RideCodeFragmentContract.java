/*
 * Pairs one page view with two presenters: the page presenter handles menus, login and real-name,
 * and QrCodeFragmentPresenter runs the code refresh.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;

/**
 * 乘车码页（常州、沈阳）：页面、菜单 presenter 与二维码 presenter
 */
public interface RideCodeFragmentContract {

    /**
     * The QR presenter calls the loading, success, failure, logo, description, warning and guide
     * methods here, each only while its view is attached.
     */
    interface View extends BaseView {

        //================= 二维码 ====================
        // 是否显示乘车码（false 显示未登录/出错布局）
        void showQrCodeLayout(boolean isShowCode);

        // 亮屏
        void turnOnKeepScreenOn();

        // 息屏
        void turnOffKeepScreenOn();

        // 请求调节亮度（最高100%）
        void requestSetScreenBrightnessToMax();

        // 请求还原调节亮度
        void requestRecoverScreenBrightness();

        // 弹窗消失
        void dismissDialog();

        // 二维码加载中
        void loadingQrCode(boolean showLoadingImage, int loadingImageResourceId);

        // 加载二维码成功
        void loadQrCodeSuccess(Bitmap qrCodeBitmap);

        // 一键报错弹窗
        void showReportDialog(String errorCode);

        // 加载二维码失败
        void loadQrCodeFail(int qrCodeFailImageResourceId, String toastMsg);

        /**
         * Permission alert the page can show.
         */
        void showPermissionAlert();

        //================= 菜单 ====================
        void showDynamicLeftMenu(ModuleInfo menuModule);

        void showDynamicMiddleMenu(ModuleInfo menuModule);

        void showDynamicRightMenu(ModuleInfo menuModule);

        void showDynamicMenuLayout();

        void dismissDynamicMenuLayout();

        // 二维码下方提示文字
        void setQrCodeDescText(String descText);

        // 二维码 logo
        void showLogo(int visibility, Uri uri);

        // 二维码显示本地图片
        void displayQrCodeImage(int drawableResId);

        // 二维码显示图片
        void displayQrCodeImage(Bitmap bitmap);

        /**
         * Start and stop of the rotation animation on the refresh control.
         */
        void startRefreshRotateAnim();

        void stopRefreshRotateAnim();

        // 网络波动告警
        void showNetWarning(boolean isShow);

        // 登录/实名指引
        void showGuideDialog();

        /**
         * NFC warning dialog the page can show.
         */
        void showNFCWarningDialog();

        // 城市切换
        void enableChangeCity(boolean enableChangeCity);

        // 首次使用的长按指引
        void showGuideView(int layoutId);
    }

    /**
     * Page-level actions: load the menu modules, handle the real-name and login buttons, and open
     * a tapped module.
     */
    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void getPageModule();

        public abstract void clickRealName();

        public abstract void clickLogin();

        public abstract void clickModule(ModuleInfo moduleInfo);
    }

    /**
     * The fragment forwards its visibility and lifecycle here: setUserVisibleHint, onResume and
     * onPause decide whether the refresh loop may run, initGetQrCodeStatus starts a loading round,
     * and clickRefresh is the throttled manual refresh.
     */
    abstract class QrCodeFragmentPresenter extends AbstractPresenter<View> {

        public abstract void setUserVisibleHint(boolean isVisibleToUser);

        public abstract void onResume(String serviceId);

        public abstract void onPause();

        public abstract void clickRefresh();

        public abstract void initGetQrCodeStatus(String serviceId);
    }
}
