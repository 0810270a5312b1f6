/*
 * Process-wide singleton holding the user's own menu group from the server plus what the edit
 * screen needs. It keeps the list without the more entry, a JSON snapshot of that list, and the
 * removed more entry so it can be put back last. updateMenusFromService stores the group, and
 * getMineMenusWithoutMore splits it and takes the snapshot. isMenusSortChange compares against
 * that snapshot. formatUserCustomMenuData and updateUserCustomMenus append the more entry again.
 */
package com.torderix.metro.homepage.menuedit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomeBusinessDataHelper {
    /**
     * Utility code marking the entry that is kept out of the editable list.
     */
    private static final String MORE_MENU_CODE = "MSX_HOME_MENU_MORE";

    private ModuleGroupV3 mMineGroup;
    private List<ModuleItemV3> mMineMenus;
    private ModuleItemV3 mMoreItem;

    private String mBeforeChangeJsonString;

    public List<ModuleItemV3> getMineMenus() {
        return mMineMenus;
    }

    public List<ModuleItemV3> getMineMenusWithoutMore() {
        List<ModuleItemV3> result = null;
        // Reset on each call, so for a group without this entry nothing is appended later.
        mMoreItem = null;
        if(null != mMineMenus) {
            result = new ArrayList<>();
            for(ModuleItemV3 menu:mMineMenus) {
                // Every entry with this code is removed; if several appear, only the last is kept.
                if(!TextUtils.equals(MORE_MENU_CODE, menu.getUtilityCode())) {
                    result.add(menu);
                }
                else {
                    mMoreItem = menu;
                }
            }
        }
        // The snapshot is the Gson JSON of the list, so any field difference counts as a change,
        // not just order; a null list gives "null".
        mBeforeChangeJsonString = generateMenusString(result);
        return result;
    }

    public String getMineGroupName() {
        return mMineGroup != null ? mMineGroup.getGroupName() : "";
    }

    public UserCustomMenuData formatUserCustomMenuData(List<ModuleItemV3> newMenus) {
        ModuleGroupV3 group = new ModuleGroupV3();
        // Needs mMineGroup from updateMenusFromService; with none it throws NullPointerException.
        group.setGroupId(mMineGroup.getGroupId());

        List<ModuleItemV3> itemV3List = new ArrayList<>(newMenus);
        // The "more" entry, if any, goes back last, after the user's order; newMenus itself is not
        // modified.
        if (null != mMoreItem) {
            itemV3List.add(mMoreItem);
        }

        group.setItemList(itemV3List);

        return new UserCustomMenuData(group);
    }

    public boolean isMenusSortChange(List<ModuleItemV3> menus) {
        String newString = generateMenusString(menus);
        // Swapping two items reorders their JSON, so the strings differ; the same order gives
        // false. With no snapshot taken yet, any list counts as changed.
        boolean isChange = !TextUtils.equals(mBeforeChangeJsonString, newString);
        Log.e("*******",String.format("isMenusSortChange isChange = %1$s",isChange));
        return isChange;
    }

    private String generateMenusString(List<ModuleItemV3> menus) {
        Gson gson = new Gson();
        return gson.toJson(menus);
    }

    public void updateMenusFromService(Context context, ModuleGroupV3 group) {
        this.mMineGroup = group;
        // A null group leaves mMineGroup null and an empty list, so getMineGroupName returns an
        // empty string.
        this.mMineMenus = null != group? group.getItemList():new ArrayList<ModuleItemV3>() ;
    }

    public void updateUserCustomMenus(Context context,List<ModuleItemV3> menus) {
        // A new list, so later changes to the adapter's list do not alter the cache.
        mMineMenus = new ArrayList<>();
        mMineMenus.addAll(menus);
        if (mMoreItem != null) {
            mMineMenus.add(mMoreItem);
        }
    }

    private HomeBusinessDataHelper() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class HomeBusinessDataHelperHolder {
        private static final HomeBusinessDataHelper sInstance = new HomeBusinessDataHelper();
    }

    public static HomeBusinessDataHelper getInstance() {
        return HomeBusinessDataHelperHolder.sInstance;
    }
}
