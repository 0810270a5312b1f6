/*
 * Defines the contract between the mine page and its presenter: the presenter refreshes menus and
 * user data and handles ad clicks, while the view receives menu groups, ad space ids, user info,
 * logout and refresh-finished signals.
 */
package com.torderix.metro.mine.hefei;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.List;

/**
 * 我的页面contract
 **/

public interface MineContract {
    interface View extends BaseView {
        void setMenuData(List<ModuleGroupV3> groups);

        void refreshFinish();

        /**
         * Only the space id is passed; the view reads the matching ads from the ad cache itself.
         */
        void showAds(String adSpaceId);

        void setUserInfo(BwtUserInfo bwtUserInfo);

        void userLogout();
    }

    abstract class MinePresenter extends AbstractPresenter<View> {
        /**
         * In MinePresenter this flag is passed on to module loading as a use-cache setting.
         */
        public abstract void refreshMine(boolean refresh);

        public abstract void onAdClick(AdvertInfo advertInfo);
    }
}
