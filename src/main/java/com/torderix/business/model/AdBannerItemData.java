package com.torderix.business.model;

/**
 * Business Ad Item data.
 */
public class AdBannerItemData {

    // 广告编号
    public String advertisementId;

    // 资源地址
    public String resourceUploadPatch;

    // 跳转链接
    public String jumpLink;

    // 户素材Id
    public int adMaterielId;

    // 素材类型 1图片，2音频，3视频
    public String materielType;
}
