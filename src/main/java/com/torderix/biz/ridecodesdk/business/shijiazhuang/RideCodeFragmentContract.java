/*
 * Defines the MVP contract for the ride-code screen: one View interface that the screen
 * implements, and three abstract presenter types, each typed to that same View. The presenters
 * push QR code state, bottom menu slots, the top-bar label, city lists and brightness requests
 * into the View. The View in turn hands the locally selected city and city list back to them.
 * RideCodeFragmentPresenter in this package extends Presenter.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

import java.util.List;

public interface RideCodeFragmentContract {

    /**
     * Abstract presenter for the QR code. Its hooks take the screen's pause, resume and visibility
     * events, and three of them also take the calling screen's page name.
     */
    abstract class QrCodeFragmentPresenter extends AbstractPresenter<View> {

        public abstract void reset();

        public abstract void onPause();

        public abstract void onResume(String pageName);

        public abstract void clickRefresh(String pageName);

        public abstract void setUserVisibleHint(boolean isVisibleToUser);

        public abstract void initGetQrCodeStatus(String pageName);

        /**
         * These two flags tell the QR code presenter whether the card module and the money module
         * are present.
         */
        public abstract void setHasCardMudule(boolean hasCardMudule);

        public abstract void setHasMoneyMudule(boolean hasMoneyMudule);

    }

    /**
     * RideCodeFragmentPresenter fills the three dynamic menu slots from left to right and passes
     * null for any slot without an item, so showDynamicMiddleMenu and showDynamicRightMenu must
     * accept null. That presenter calls showCardSwitchView only to reveal the switch and never to
     * hide it.
     */
    interface View extends BaseView {

        //================= 二维码 ====================
        // 停止二维码进度条
        public void stopRefreshRotateAnim();

        // 开始二维码进度条
        public void startRefreshRotateAnim();

        // 二维码是否正在刷新
        public void loadingQrCode(boolean isLoading, int error);

        // 息屏
        public void turnOffKeepScreenOn();

        // 亮屏
        public void turnOnKeepScreenOn();

        // 加载二维码成功
        public void loadQrCodeSuccess(Bitmap bitmap);

        // 加载二维码失败
        public void loadQrCodeFail(int errorCode, String errorMessage);

        // 设置乘车码日补提示文字
        public void setQrCodeDescText(String descText);

        // 显示二维码图片
        public void displayQrCodeImage(Bitmap bitmap);
        // 二维码从本地图片
        public void displayQrCodeImage(int resId);

        // 显示余额不足弹窗
        public void showRechargeDialog(String amount);

        //================= 乘车码 ====================
        // 是否显示乘车码
        public void showQrCodeLayout(boolean isShow);

        //================= 顶部bar ====================
        // 更多
        public void showTopBarMore(String showTopBarMore);

        //================= 中间标题 ====================
        // 标题切换
        public void showCardSwitchView();

        // 显示城市列表弹窗
        public void showCityListDialog();

        //================= 菜单 ====================
        // 底部扫码等
        public void showDynamicMenuLayout();

        // 底部扫码等
        public void dismissDynamicMenuLayout();

        // 底部扫码最左侧菜单
        public void showDynamicLeftMenu(ModuleItemV3 leftMenu);

        // 底部扫码中间侧菜单
        public void showDynamicMiddleMenu(ModuleItemV3 middleMenu);

        // 底部扫码最右侧菜单
        public void showDynamicRightMenu(ModuleItemV3 rightMenu);

        //========================城市切换=============
        /**
         *  -------- YI SDK 需要 ------------
         */
        // 获取当前已经选中的城市信息
        public CityEntity getCurrentLocalCityEntity();

        // 获取已经选中的城市列表
        public List<CityEntity> getLocalCardCityList();

        // 设置城市列表信息
        public void setCardCityList(List<CityEntity> cityEntityList);

        //================= 状态 ====================
        // 弹窗消失
        public void dismissDialog();

        //========================广告=============
        // 广告
        public void showLogo(int defaultRes, Uri fr);

        // 请求调节亮度（最高100%）
        public void requestSetScreenBrightnessToMax();
        // 请求还原调节亮度
        public void requestRecoverScreenBrightness();


        public void showPermissionAlert();
    }


    /**
     * Presenter for the page's dynamic configuration: the top-bar more list, the bottom menu
     * slots, module navigation and login.
     */
    abstract class Presenter extends AbstractPresenter<View> {

        /**
         * In RideCodeFragmentPresenter this only starts the request; the modules arrive later as
         * an event bus update.
         */
        public abstract void getPageModule();

        public abstract void clickTopBarMore();

        /**
         * RideCodeFragmentPresenter ignores a null module.
         */
        public abstract void clickModule(ModuleItemV3 moduleInfo);

        public abstract void clickLogin();

    }


    /**
     * Presenter that loads the list of cities for the View.
     */
    abstract class YISDKQrCodePresenter extends AbstractPresenter<View> {

        public abstract void getCityList(String currentCityCode, String cityId,boolean isForceUpate);

    }

}
