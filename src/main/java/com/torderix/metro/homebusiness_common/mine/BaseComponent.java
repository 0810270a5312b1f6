/*
 * Base for the menu section components: it stores the appAssociate int for its getter and setter
 * and gives onUserInfoChanged an empty default. setMenuData and getView are left to subclasses.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;

import com.torderix.metro.sharedata.model.BwtUserInfo;

public abstract class BaseComponent implements IMineMenuComponent {

    //客服电话
    public static final String BWTServicePhone = "BWTServicePhone";
    private int appAssociate;

    public BaseComponent(Context context) {
    }


    @Override
    public void setAppAssociate(int appAssociate) {
        this.appAssociate = appAssociate;
    }

    @Override
    public int getAppAssociate() {
        return appAssociate;
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
    }

}
