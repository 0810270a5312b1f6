/*
 * Holds a type string and a list of seen-item records, each exposed through plain getters and
 * setters. Both fields start null until set.
 */
package com.torderix.business.model;

import java.util.List;

/**
 * 客户行为上报，请不要随便改变字段、类名
 */
public class ReportSeeData {

    /**
     * type类型
     */
    private String type;

    private List<ReportSeeSpuData> seeInfos;

    public List<ReportSeeSpuData> getSeeInfos() {
        return seeInfos;
    }

    public void setSeeInfos(List<ReportSeeSpuData> seeInfos) {
        this.seeInfos = seeInfos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
