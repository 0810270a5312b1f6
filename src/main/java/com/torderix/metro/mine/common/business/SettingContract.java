/*
 * Defines the MVP contract for the settings page. The presenter, bound to a SettingContract.View,
 * handles page start, the exit button and taps on module items. It drives the view by setting the
 * exit button's visibility, showing the module list and asking for a refresh.
 */
package com.torderix.metro.mine.common.business;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

import java.util.List;

public interface SettingContract {

    abstract class Presenter extends AbstractPresenter<SettingContract.View> {

        /**
         * 初始化
         */
        public abstract void init();

        /**
         * 点击退出按钮
         */
        public abstract void clickExit();

        /**
         * 点击列表条目
         *
         * @param item 点击条目的ITEM
         */
        public abstract void clickMenuItem(ModuleItemV3 item);
    }

    /**
     * showExitBtn takes a visibility int rather than a boolean, so the presenter supplies the
     * exact visibility value.
     */
    interface View extends BaseView {

        /**
         * 显示退出按钮
         *
         * @param visibility 可见性
         */
        void showExitBtn(int visibility);

        /**
         * 显示条目
         *
         * @param list 数据
         */
        void showModuleInfo(List<ModuleItemV3> list);

        /**
         * 刷新条目
         */
        void refreshModule();
    }
}
