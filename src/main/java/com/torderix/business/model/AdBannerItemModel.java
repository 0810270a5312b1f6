package com.torderix.business.model;

import java.util.List;

/**
 * Business Ad Item data.
 */
public class AdBannerItemModel {

    // 广告位编号
    public String adspaceId;

    // 广告位编码
    public String adspaceCode;

    // 图片高度
    public int adspaceHigh;

    // 图片宽度
    public int adspaceWide;

    /**
     * Nothing sets a default here, so advertisements may be null.
     */
    public List<AdBannerItemData> advertisements;
}
