/*
 * Declares the roles of the mine page's MVP split. The view receives groups for the top area,
 * header and menu, user and account data, red-dot and auth-view toggles, and the end of a pull
 * refresh. Presenter exposes the refresh that feeds it, and HeadPresenter covers the header's
 * account, coupon and red-dot modules.
 */
package com.torderix.metro.mine.newui;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.List;

/**
 * MVP模式
 * 1 M model层
 * 2 V 界面 页面级别
 * 3 P presenter 逻辑交互层
 */
public interface NewMineContract {
    interface View extends BaseView {

        //服务接口返回下来首页
        void setTopData(ModuleGroupV3 top_group);

        void refreshHeaderModule(String moduleId, ModuleItemV3 moduleItem);
        //头部动态增加数据
        void addHeaderAdapter(ModuleGroupV3 header);
        //下拉刷新结束
        void refreshFinish();
        //展示用户的信息
        void setUserInfo(BwtUserInfo userInfo);
        //清除业务数据
        void clearBusinessData();
        //设置业务数据
        void setBusinessData(AccountResponse.AccountDetailBean accountDetailBean);
        //刷新小红点
        void refreshHeaderModuleRedhot(boolean isShow, ModuleItemV3 item);
        //退出登录
        void userLogout();

        void hideAuthidView();

        void showAuthidView();
        //设置菜单栏的数据
        void setMenuData(List<ModuleGroupV3> items);

        void hideMsgReddot();

        void showMsgReddot();



    }
  /**
   * refreshMine is the one public entry the page calls to reload its data.
   */
  abstract class Presenter extends AbstractPresenter<NewMineContract.View>{
        //下拉刷新资源
      public abstract void refreshMine(boolean showDialog);
  }
   /**
    * Its methods carry no access modifier, so only a subclass in this package can implement them,
    * and code outside the package cannot call them.
    */
   abstract class HeadPresenter extends AbstractPresenter<NewMineContract.View>{

        abstract   void refreshCounponModule(ModuleItemV3 item);

        abstract   void refreshAccountBalanceInfo(ModuleItemV3 item);


        abstract   void refreshHeaderModuleRedhot(ModuleItemV3 item);
        /**
         * Records whether account info exists, as state for the other header methods.
         */
        abstract   void setHasAccountInfo(boolean hasAccountInfo);
        abstract   void refreshHeaderModule(ModuleItemV3 item);
         //设置账户模块的详情
        abstract   void setAccountModule(List<ModuleItemV3> list);

    }



}
