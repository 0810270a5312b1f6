/*
 * Older event pairing a module result with a success flag and the page URL it belongs to.
 */
package com.torderix.metro.basebiz.event;

import com.torderix.metro.basebiz.api.entity.ModuleResult;

@Deprecated
public class ModuleParamsEvent {

    /**
     * The sole constructor always overwrites this default, so a null argument leaves the field
     * null.
     */
    public ModuleResult moduleResult = new ModuleResult();
    public boolean success;
    public String pageUrl;

    public ModuleParamsEvent(boolean success, String pageUrl, ModuleResult moduleResult) {
        this.success = success;
        this.pageUrl = pageUrl;
        this.moduleResult = moduleResult;
    }
}
