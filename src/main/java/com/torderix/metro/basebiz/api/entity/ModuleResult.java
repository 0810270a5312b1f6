/*
 * Holds the module list; it stays null until it is set or parsed.
 */
package com.torderix.metro.basebiz.api.entity;

import java.util.List;

/**
 * 旧版页面模块结果
 */
public class ModuleResult {

    private List<ModuleInfo> moduleInfos;

    public List<ModuleInfo> getModuleInfos() {
        return moduleInfos;
    }

    public void setModuleInfos(List<ModuleInfo> moduleInfos) {
        this.moduleInfos = moduleInfos;
    }
}
