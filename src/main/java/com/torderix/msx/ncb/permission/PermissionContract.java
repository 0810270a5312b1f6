/*
 * Pairs the permission page view, which receives the permission list, with a presenter whose
 * onResume produces that list.
 */
package com.torderix.msx.ncb.permission;

import com.solvaza.privacy.setting.entity.PermissionEntity;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

public interface PermissionContract {

    interface View extends BaseView {
        void setPermissions(List<PermissionEntity> permissions);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void onResume();
    }
}
