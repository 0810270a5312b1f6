/*
 * Keeps the home page's "mine" and business menu groups in one process-wide instance and supports
 * editing them. updateMenusFromService stores the groups and their item lists.
 * getMineMenusWithoutMore then strips the "more" item, remembers it and records a JSON baseline of
 * both lists. While editing, isMenusSortChange compares the current lists against that baseline,
 * and formatUserCustomMenuData and updateUserCustomMenus put the remembered "more" item back at
 * the end. The baseline and the "more" item are only valid after getMineMenusWithoutMore has run.
 */
package com.torderix.metro.homebusiness.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.model.UserCustomMenuData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页菜单数据处理类
 */
public class HomeBusinessDataHelper {

    public List<ModuleItemV3> getMineMenus() {
        // Returns the stored list itself, including the "more" item.
        return mMineMenus;
    }

    private List<ModuleItemV3> mMineMenus;
    private List<ModuleItemV3> mBusinessMenus;
    private ModuleItemV3 mMoreItem;
    private static final String MORE_MENU_CODE = "MSX_HOME_MENU_MORE";
    /**
     * JSON of both lists, taken when getMineMenusWithoutMore last ran; isMenusSortChange compares
     * against it.
     */
    private String mBeforeChangeJsonString;
    private ModuleGroupV3 mMineGroup;
    private ModuleGroupV3 mBusinessGroup;
    /**
     * Public and replaceable through the setter; no menu method in this class reads it.
     */
    public Map<Integer, ModuleGroupV3> moduleGroupV3Map = new LinkedHashMap<>();

    public Map<Integer, ModuleGroupV3> getModuleGroupV3Map() {
        return moduleGroupV3Map;
    }

    public void setModuleGroupV3Map(Map<Integer, ModuleGroupV3> moduleGroupV3Map) {
        this.moduleGroupV3Map = moduleGroupV3Map;
    }

    private HomeBusinessDataHelper() {
    }

    public List<ModuleItemV3> getMineMenusWithoutMore() {
        List<ModuleItemV3> mines = null;
        // Cleared first so a "more" item from an earlier list does not survive. If several items
        // match, the last one is kept.
        mMoreItem = null;
        if (mMineMenus != null) {
            mines = new ArrayList<>();
            for (ModuleItemV3 moduleItemV3 : mMineMenus) {
                if (TextUtils.equals(MORE_MENU_CODE, moduleItemV3.getUtilityCode())) {
                    mMoreItem = moduleItemV3;
                } else {
                    mines.add(moduleItemV3);
                }
            }
        }
        // Taken without the "more" item, so later comparisons must also exclude it; a null list
        // serializes as "null".
        mBeforeChangeJsonString = generateMenusString(mines, mBusinessMenus);
        return mines;
    }


    /**
     * Returns a copy, so reordering it leaves mBusinessMenus unchanged. The null check is on
     * mBusinessMenus.
     */
    public List<ModuleItemV3> getBusinessMenusForSort() {
        List<ModuleItemV3> businessItemsFormService = null;
        if (mBusinessMenus != null) {
            businessItemsFormService = new ArrayList<>();
            for (ModuleItemV3 moduleItemV3 : mBusinessMenus) {
                businessItemsFormService.add(moduleItemV3);
            }
        }

        return businessItemsFormService;
    }

    public List<ModuleItemV3> getBusinessMenus() {
        return mBusinessMenus;
    }

    public String getMineGroupName() {
        return mMineGroup != null ? mMineGroup.getGroupName() : "";
    }

    public String getBusinessGroupName() {
        return mBusinessGroup != null ? mBusinessGroup.getGroupName() : "";
    }

    /**
     * Needs updateMenusFromService to have stored non-null groups, and both arguments must be
     * non-null, or a NullPointerException follows. The lists are copied into new ArrayLists and
     * the remembered "more" item goes last.
     */
    public UserCustomMenuData formatUserCustomMenuData(List<ModuleItemV3> mineItems, List<ModuleItemV3> businessItems) {

        ModuleGroupV3 mine = new ModuleGroupV3();
        mine.setGroupId(mMineGroup.getGroupId());
        List<ModuleItemV3> mineItemsList = new ArrayList<>(mineItems);
        if (mMoreItem != null) {
            mineItemsList.add(mMoreItem);
        }
        mine.setItemList(mineItemsList);

        ModuleGroupV3 business = new ModuleGroupV3();
        business.setGroupId(mBusinessGroup.getGroupId());
        List<ModuleItemV3> businessItemsList = new ArrayList<>(businessItems);
        business.setItemList(businessItemsList);

        return new UserCustomMenuData(mine, business);
    }


    public boolean isMenusSortChange(List<ModuleItemV3> mineItems, List<ModuleItemV3> businessItems) {
        String json = generateMenusString(mineItems, businessItems);
        // Any difference in order, membership or field values changes the JSON, so swapping two
        // items counts as a change.
        boolean isChange = !TextUtils.equals(mBeforeChangeJsonString, json);

        Log.e("*******", String.format("isMenusSortChange isChange = %1$s", isChange));
        return isChange;
    }

    private String generateMenusString(List<ModuleItemV3> mineItems, List<ModuleItemV3> businessItems) {
        String json = null;

        Gson gson = new Gson();
        json = gson.toJson(mineItems) + gson.toJson(businessItems);
        return json;
    }

    /**
     * 更新菜单数据，主要包括:
     * 1. 更新我的和业务的group
     * 2. 更新从service获取的菜单列表
     *
     * @param groupV31 我的group
     * @param groupV32 业务的group
     */
    public void updateMenusFromService(Context context, ModuleGroupV3 groupV31, ModuleGroupV3 groupV32) {
        // 更新我的和业务的group 名字和groupid
        mMineGroup = groupV31;
        // 更新我的
        mMineMenus =groupV31!=null?groupV31.getItemList():new ArrayList<>();
        // A null group leaves its menu list empty rather than null. The lists are stored as
        // getItemList returns them, and neither mMoreItem nor the baseline is reset here.
        mBusinessGroup = groupV32;
        //更新业务
        mBusinessMenus = groupV32!=null?groupV32.getItemList():new ArrayList();
    }

    //用户自己定义的菜单
    public void updateUserCustomMenus(Context context, List<ModuleItemV3> mines, List<ModuleItemV3> businesss) {
        // mines must be non-null. The list is rebuilt with the remembered "more" item appended,
        // while the business list is kept as the caller's own object.
        mMineMenus = new ArrayList<>();
        mMineMenus.addAll(mines);
        if (mMoreItem != null) {
            mMineMenus.add(mMoreItem);
        }
        mBusinessMenus = businesss;

    }


    /**
     * The holder class gives lazy, thread-safe creation on the first call.
     */
    public static HomeBusinessDataHelper getInstance() {
        return HomeBusinessDataHelperHolder.sInstance;
    }


    private static class HomeBusinessDataHelperHolder {
        private static final HomeBusinessDataHelper sInstance = new HomeBusinessDataHelper();
    }
}
