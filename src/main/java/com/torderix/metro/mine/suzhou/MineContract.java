package com.torderix.metro.mine.suzhou;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.List;

/**
 * 我的页面contract（苏州）
 **/

public interface MineContract {
    /**
     * Callbacks the presenter drives. showAds takes no argument: the view reads the ads of its own
     * slot from the shared cache. setUseExtendInfo carries the points and carbon account.
     */
    interface View extends BaseView {
        void setMenuData(List<ModuleGroupV3> groups);

        void refreshFinish();

        void showAds();

        void setUserInfo(BwtUserInfo bwtUserInfo);

        void setUseExtendInfo(AccountResponse.AccountDetailBean bean);

        void userLogout();
    }

    abstract class MinePresenter extends AbstractPresenter<View> {
        public abstract void refreshMine(boolean forceRefresh);

        public abstract void refreshAccount();

        public abstract void onAdClick(AdvertInfo advertInfo);
    }
}
