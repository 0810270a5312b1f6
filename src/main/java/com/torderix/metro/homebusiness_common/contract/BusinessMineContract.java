/*
 * Pairs a View callback interface with an abstract MinePresenter typed on it through
 * AbstractPresenter, so a presenter implementation can push menu groups, message red-dot state,
 * refresh completion and account or user-info changes into the View it is bound to.
 */
package com.torderix.metro.homebusiness_common.contract;

import com.torderix.business.model.AccountResponse;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;

import java.util.List;

public interface BusinessMineContract {
    interface View extends BaseView{
        void setMenuData(List<ModuleGroupV3> menuData);
        void showMsgRedDot();
        void hideMsgRedDot();
        void refreshFinish();

        /**
         * 用户账户信息变化
         */
        void onUserAccountChanged(AccountResponse.AccountDetailBean data);
        void onUserInfoChanged();//用户信息变化
    }

    abstract class MinePresenter extends AbstractPresenter<View> {
        public abstract void refreshMine(boolean isLogin);
    }
}
