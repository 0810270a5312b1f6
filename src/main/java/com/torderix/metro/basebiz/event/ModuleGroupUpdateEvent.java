/*
 * Carries module groups for one page URL, with a flag for whether they came from cache; the result
 * object is not set by the constructor and stays null until setResultV3 is called.
 */
package com.torderix.metro.basebiz.event;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleResultV3;
import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupInfo;

import java.util.List;

public class ModuleGroupUpdateEvent {

    public boolean isCache = false;
    public String pageUrl;
    private ModuleResultV3 resultV3;
    @Deprecated
    public List<ModuleGroupV3> moduleGroups;
    /** Older module group form; no producer sets it, so it stays null. */
    @Deprecated
    public List<ModuleGroupInfo> moduleGroupInfos;

    /**
     * The false default of isCache is always overwritten here by the caller's value.
     */
    public ModuleGroupUpdateEvent(boolean isCache, String pageUrl, List<ModuleGroupV3> moduleGroups) {
        this.isCache = isCache;
        this.pageUrl = pageUrl;
        this.moduleGroups = moduleGroups;
    }

    public ModuleResultV3 getResultV3() {
        return resultV3;
    }

    public void setResultV3(ModuleResultV3 v3) {
        resultV3 = v3;
    }
}
