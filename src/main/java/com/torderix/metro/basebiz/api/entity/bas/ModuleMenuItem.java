/*
 * Deprecated menu entry parsed by Gson from one element of menu_items: names, icons, route URL,
 * selected and unselected images and colors, and several access flags sent as strings. The enable,
 * login, phone, open-account and certification flags become booleans by treating only the exact
 * text "1" as true. The code that identifies the entry depends on a switch read from
 * CommBizManager.getInstance(): with it on, the utility code is returned, otherwise the function
 * code. Several text getters turn null into an empty string, while id, English name, remark, the
 * select and unselect fields and the big-block flag come back as stored.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.tools.StringUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 菜单内容实体
 */
@Deprecated
public class ModuleMenuItem {

    /**
     * 菜单项ID
     */
    @SerializedName("id")
    private String id;

    /**
     * 功能编码
     */
    @SerializedName("function_code")
    private String functionCode;

    /**
     * 服务编码
     */
    @SerializedName("utility_code")
    private String utilityCode;

    /**
     * 功能名称
     */
    @SerializedName("item_name")
    private String itemName;

    /**
     * 英文名称
     */
    @SerializedName("item_name_en")
    private String itemNameEn;

    /**
     * 描述
     */
    @SerializedName("item_desc")
    private String itemDesc;

    /**
     * 图标
     */
    @SerializedName("item_icon")
    private String itemIcon;

    /**
     * 角标图标
     */
    @SerializedName("corner_mark_url")
    private String cornerMarkUrl;

    /**
     * 禁用原因
     */
    @SerializedName("disable_reason")
    private String disableReason;

    /**
     * 功能状态
     */
    @SerializedName("is_enable")
    private String isEnable;

    /**
     * 需要登录
     */
    @SerializedName("need_login")
    private String needLogin;
    /**
     * 需要绑定手机号码
     */
    @SerializedName("need_phone")
    private String needPhone;

    /**
     * 账号权益
     */
    @SerializedName("need_open_account")
    private String needOpenAccount;

    /**
     * 需要实名
     */
    @SerializedName("need_certification")
    private String needCertification;

    /**
     * 路由地址
     */
    @SerializedName("route_url")
    private String routeUrl;

    /**
     * 描述
     */
    private String remark;

    /**
     * Image and color pairs for the selected and unselected states, each returned as stored with
     * no null default.
     */
    @SerializedName("select_img")
    private String selectImg;

    @SerializedName("unselect_img")
    private String unselectImg;

    @SerializedName("select_color")
    private String selectColor;

    @SerializedName("unselect_color")
    private String unselectColor;

    /**
     * 是否大块显示 1  0
     */
    @SerializedName("is_big")
    private String isBig;

    /**
     * No null default here, unlike functionCode.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFunctionCode() {
        return functionCode == null ? "" : functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    /**
     * The switch is checked on every call, so flipping it changes the result for items already
     * parsed. With the switch off, a missing utility code does not matter and the function code,
     * or "" if that is null, is returned.
     */
    public String getUtilityCode() {
        if (CommBizManager.getInstance().isUseUtilityCode()) {
            return utilityCode == null ? "" : utilityCode;
        }
        return getFunctionCode();
    }

    public void setUtilityCode(String utilityCode) {
        this.utilityCode = utilityCode;
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public String getItemDesc() {
        return itemDesc == null ? "" : itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemIcon() {
        return itemIcon == null ? "" : itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl == null ? "" : cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public String getDisableReason() {
        return disableReason == null ? "" : disableReason;
    }

    public void setDisableReason(String disableReason) {
        this.disableReason = disableReason;
    }

    /**
     * Only the exact string "1" enables the item; null, values the emptiness check rejects, "0",
     * and text such as "true" or " 1" all give false, so a missing is_enable disables it.
     */
    public boolean getIsEnable() {
        if (StringUtil.isEmpty(isEnable)) {
            return false;
        }
        return isEnable.equals("1");
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Same rule as getIsEnable: only "1" means login is required, so an absent flag reads as not
     * required.
     */
    public boolean getNeedLogin() {
        if (StringUtil.isEmpty(needLogin)) {
            return false;
        }
        return needLogin.equals("1");
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Same "1"-only rule; an absent flag means no phone is required.
     */
    public boolean getNeedPhone() {
        if (StringUtil.isEmpty(needPhone)) {
            return false;
        }
        return needPhone.equals("1");
    }

    public void setNeedPhone(String needPhone) {
        this.needPhone = needPhone;
    }

    /**
     * Same "1"-only rule; an absent flag reads as false.
     */
    public boolean getNeedOpenAccount() {
        if (StringUtil.isEmpty(needOpenAccount)) {
            return false;
        }
        return needOpenAccount.equals("1");
    }

    public void setNeedOpenAccount(String needOpenAccount) {
        this.needOpenAccount = needOpenAccount;
    }

    /**
     * Same "1"-only rule; an absent flag means certification is not required.
     */
    public boolean getNeedCertification() {
        if (StringUtil.isEmpty(needCertification)) {
            return false;
        }
        return needCertification.equals("1");
    }

    public void setNeedCertification(String needCertification) {
        this.needCertification = needCertification;
    }

    /**
     * A null route becomes "", so an empty string, not null, marks an item without a route.
     */
    public String getRouteUrl() {
        return routeUrl == null ? "" : routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(String selectImg) {
        this.selectImg = selectImg;
    }

    public String getUnselectImg() {
        return unselectImg;
    }

    public void setUnselectImg(String unselectImg) {
        this.unselectImg = unselectImg;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getUnselectColor() {
        return unselectColor;
    }

    public void setUnselectColor(String unselectColor) {
        this.unselectColor = unselectColor;
    }

    /**
     * Returned as the raw string, unlike the access flags, so callers compare it to "1"
     * themselves.
     */
    public String getIsBig() {
        return isBig;
    }

    public void setIsBig(String isBig) {
        this.isBig = isBig;
    }
}
