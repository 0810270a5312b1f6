/*
 * Deprecated group entry in a page's menu, parsed by Gson from one element of menu_groups:
 * identifiers, names, style and business codes, an ad space code, a background image and its
 * ModuleMenuItem list. Getters for id, name, subtitle, style code, business type, ad space code
 * and items turn null into an empty string or empty list. The English name, remark, group code and
 * background image are returned as stored and may be null.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ModuleGroupInfo {

    /**
     * 组ID
     */
    @SerializedName("group_id")
    private String groupId;

    /**
     * 组名称
     */
    @SerializedName("group_name")
    private String groupName;

    /**
     * Unlike groupName, returned with no empty-string default.
     */
    @SerializedName("group_name_en")
    private String groupNameEn;

    @SerializedName("group_sub_title")
    private String groupSubTitle;

    /**
     * 使用的样式CODE
     */
    @SerializedName("style_code")
    private String styleCode;

	/**
     * 业务类型
     */
    @SerializedName("biz_type")
    private String bizType;
    /**
     * 广告位编码/ad_space_code
     */
    @SerializedName("adspace_code")
    private String adspaceCode;

    /**
     * Returned as stored, possibly null.
     */
    @SerializedName("remark")
    private String remark;

    /**
     * 子项
     */
    @SerializedName("menu_items")
    private List<ModuleMenuItem> menuItems;


    /**
     * group_code is a separate key from group_id; both are kept exactly as sent.
     */
    @SerializedName("group_code")
    private String groupCode;
    @SerializedName("group_bg_img")
    private String groupBgImg;

    /**
     * Null becomes "", so callers can call equals on the result without a null check.
     */
    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNameEn() {
        return groupNameEn;
    }

    public void setGroupNameEn(String groupNameEn) {
        this.groupNameEn = groupNameEn;
    }

    public String getGroupSubTitle() {
        return groupSubTitle == null ? ""  : groupSubTitle;
    }

    public void setGroupSubTitle(String groupSubTitle) {
        this.groupSubTitle = groupSubTitle;
    }

    public String getStyleCode() {
        return styleCode == null ? "" : styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public String getBizType() {
        return bizType == null ? "" : bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getAdspaceCode() {
        return adspaceCode == null ? "" : adspaceCode;
    }

    public void setAdspaceCode(String adspaceCode) {
        this.adspaceCode = adspaceCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Null items give a fresh empty list on each call; adding to it does not change this group.
     */
    public List<ModuleMenuItem> getMenuItems() {
        return menuItems == null ? new ArrayList<>() : menuItems;
    }

    public void setMenuItems(List<ModuleMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupBgImg() {
        return groupBgImg;
    }

    public void setGroupBgImg(String groupBgImg) {
        this.groupBgImg = groupBgImg;
    }
}
