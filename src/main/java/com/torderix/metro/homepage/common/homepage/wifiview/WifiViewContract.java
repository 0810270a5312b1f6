/*
 * Pairs the Wi-Fi button view, which shows an icon resource or a failure, with a presenter that
 * starts, checks and stops the join. The remark setter is package-private, so it can only be
 * called from within this package.
 */
package com.torderix.metro.homepage.common.homepage.wifiview;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Free metro Wi-Fi button of the home page.
 */
public interface WifiViewContract {

    interface View extends BaseView {

        void showWifiImgSrc(int resId);

        void showWifiFail();
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void connectFreeWifi(String homeFloor, int moduleId);

        public abstract void getWifiStatus();

        public abstract void wifiStopConnect();

        abstract void setWifiModuleRemark(String permissionRemark);
    }
}
