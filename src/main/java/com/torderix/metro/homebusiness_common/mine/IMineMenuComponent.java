/*
 * Contract for a menu section: it takes its group data, exposes one view, follows user info
 * changes and holds an int association value.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.view.View;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.sharedata.model.BwtUserInfo;

public interface IMineMenuComponent {

    void setMenuData(ModuleGroupV3 menuData);

    View getView();

    void onUserInfoChanged(BwtUserInfo userInfo);

    void setAppAssociate(int appAssociate);

    int getAppAssociate();
}
