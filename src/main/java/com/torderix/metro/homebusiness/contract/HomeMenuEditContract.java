/*
 * MVP contract for the menu-editing page: the View can close itself and show two menu lists, and
 * the Presenter loads the menus and reacts to back and save actions. Both actions receive the mine
 * and display lists as edited, so the presenter decides what to persist.
 */
package com.torderix.metro.homebusiness.contract;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

import java.util.List;

public interface HomeMenuEditContract {

    interface View extends BaseView {
        /**
         * 关闭当前页面
         */
        void closeCurPage();

        /**
         * 更新列表数据
         *
         * @param mineMenus     页内的标题和数组
         */
        void updateMenuData(List<ModuleItemV3> mineMenus, List<ModuleItemV3> displayMenus);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        /**
         * 点击返回按钮处理
         *
         * @param newMineMenus     新的页内菜单
         * @param newDisplayMenus  新的展开菜单
         */
        public abstract void onBackClick(List<ModuleItemV3> newMineMenus, List<ModuleItemV3> newDisplayMenus);

        /**
         * 点击完成按钮保存自定义菜单
         *
         * @param newMineMenus    新的用户自定义的页内菜单
         * @param newDisplayMenus 新的用户自定义的定义菜单
         */
        public abstract void onSaveClick(List<ModuleItemV3> newMineMenus, List<ModuleItemV3> newDisplayMenus);

        /**
         * 初始化菜单数据
         */
        public abstract void initMenusData();
    }
}
