/*
 * Pairs the edit screen's view and presenter: the view shows the list and closes the page, and the
 * presenter loads the menus and handles back and save with the current list.
 */
package com.torderix.metro.homepage.menuedit;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

import java.util.List;

public interface HomeMenuEditContract {
    interface View extends BaseView {
        void updateMenuData(List<ModuleItemV3> menus);

        void closeCurPage();
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void initMenusData();

        public abstract void onBackClick(List<ModuleItemV3> menus);
        public abstract void onSaveClick(List<ModuleItemV3> menus);
    }
}
