/*
 * Provides a blank spacer in the menu: a plain View that is as wide as its parent and 40 dp tall,
 * converted to pixels by ToolBox.dip2px. Menu data, user info changes and account detail changes
 * all leave it as it is.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.business.model.AccountResponse;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.sharedata.model.BwtUserInfo;

/**
 * ClassName: MineEmptyViewComponent
 */

public class MineEmptyViewComponent extends BaseComponent implements IUserAccountDetailComponent {

    private final View mineEmptyView;

    public MineEmptyViewComponent(Context context) {
        super(context);
        mineEmptyView = new View(context);
        // The height is fixed once at creation; for example, 40 dp at a density of 2 comes to
        // about 80 px.
        mineEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolBox.dip2px(context, 40)));
    }

    @Override
    public View getView() {
        return mineEmptyView;
    }

    @Override
    public void onUserExtraAccountChanged(AccountResponse.AccountDetailBean accountDetailBean) {

    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {

    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
    }
}
