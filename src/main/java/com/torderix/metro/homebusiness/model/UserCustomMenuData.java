package com.torderix.metro.homebusiness.model;

import com.google.gson.annotations.SerializedName;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of bas/appmgt/v1/menu/user/sort: the "mine" and "business" groups with their menus in the new order.
 */
public class UserCustomMenuData {
    @SerializedName("groups")
    private final List<ModuleGroupV3> groups = new ArrayList<>();

    public UserCustomMenuData(ModuleGroupV3 mine, ModuleGroupV3 business) {
        groups.add(mine);
        groups.add(business);
    }

    public List<ModuleGroupV3> getGroups() {
        return groups;
    }
}
