package com.torderix.metro.permission;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

/**
 * 隐私设置权限管理: the list of the app's permissions and whether each is granted.
 */
public interface PermissionContract {

    interface View extends BaseView {
        void setPermissions(List<PermissionEntity> permissions);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        /** Checks every permission again and hands the list to the view (each time it shows). */
        public abstract void onViewResume();
    }
}
