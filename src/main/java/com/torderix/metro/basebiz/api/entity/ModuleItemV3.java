/*
 * Represents one menu entry inside a ModuleGroupV3, read from JSON by Gson through explicit
 * SerializedName keys. Four flags are read through IntTypeAdapter into ints and exposed as
 * booleans, where only the value 1 means true; their setters write back 1 or 0. Like ModuleInfo,
 * it picks an English or default name on each call from the user locale. It also chooses between
 * utility_code and function_code according to the CommBizManager setting.
 */
package com.torderix.metro.basebiz.api.entity;

import android.text.TextUtils;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.util.IntTypeAdapter;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.tools.Utils;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleItemV3 implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("pkg_group_id")
    private int pkgGroupId;
    /**
     * The JSON key function_code is stored in itemCode, which getUtilityCode returns when utility
     * codes are turned off.
     */
    @SerializedName("function_code")
    private String itemCode;
    @SerializedName("utility_code")
    private String utilityCode = "";
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_name_en")
    private String itemNameEn;
    @SerializedName("item_desc")
    private String itemDesc;
    /**
     * item_sort is kept as a String, so ordering items by it compares text unless the caller
     * parses it; as text, "10" sorts before "9".
     */
    @SerializedName("item_sort")
    private String itemSort;
    @SerializedName("route_url")
    private String itemUrl;
    @SerializedName("item_icon")
    private String itemIcon;

    @SerializedName("corner_mark_url")
    private String cornerMarkUrl;

    @SerializedName("is_show")
    private boolean isShow;
    /**
     * The stored int is the source of truth. isEnable() reports true only for exactly 1, so 0, 2
     * or -1 all read as disabled, and an absent key leaves 0, also disabled. setEnable(true)
     * stores 1.
     */
    @SerializedName("is_enable")
    @JsonAdapter(IntTypeAdapter.class)
    private int isEnable;
    @SerializedName("need_login")
    @JsonAdapter(IntTypeAdapter.class)
    private int isLogin;
    @SerializedName("need_phone")
    @JsonAdapter(IntTypeAdapter.class)
    private int isPhone;
    @SerializedName("need_certification")
    @JsonAdapter(IntTypeAdapter.class)
    private int isCertification;
    @SerializedName("disable_reason")
    private String disableReason;
    @SerializedName("is_beta_status")
    private boolean isBetaStatus;
    @SerializedName("function_id")
    private String functionId;
    /**
     * remark has no SerializedName, so Gson matches it by the field name "remark".
     */
    private String remark;
    @SerializedName("is_publish")
    private boolean isPublish;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("update_time")
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPkgGroupId() {
        return pkgGroupId;
    }

    public void setPkgGroupId(int pkgGroupId) {
        this.pkgGroupId = pkgGroupId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * Same rule as in ModuleInfo: with the setting on, returns utilityCode with null mapped to "";
     * with it off, returns the itemCode read from function_code, which may be null.
     */
    public String getUtilityCode() {
        return CommBizManager.getInstance().isUseUtilityCode() ? (utilityCode == null ? "" : utilityCode) : getItemCode();
    }

    public void setUtilityCode(String utilityCode) {
        this.utilityCode = utilityCode;
    }

    /**
     * Returns itemNameEn only for the exact locale string "en-US" and only when it is non-empty;
     * otherwise returns itemName. The local variable shadows the field of the same name but holds
     * the same value, read through the getter.
     */
    public String getItemName() {
        if (TextUtils.equals(LocaleUtil.getUserLocale(Utils.getApp()), "en-US")){
            String itemNameEn = getItemNameEn();
            if (!TextUtils.isEmpty(itemNameEn)){
                return itemNameEn;
            }
        }
        return itemName;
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
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isEnable() {
        return 1 == isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable ? 1 : 0;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public void setDisableReason(String disableReason) {
        this.disableReason = disableReason;
    }

    public boolean isBetaStatus() {
        return isBetaStatus;
    }

    public void setBetaStatus(boolean betaStatus) {
        isBetaStatus = betaStatus;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * need_login, need_phone and need_certification follow the same 1-only rule as is_enable, so a
     * missing key means the requirement is off.
     */
    public boolean isLogin() {
        return isLogin == 1;
    }

    public void setLogin(boolean login) {
        isLogin = login ? 1 : 0;
    }

    public boolean isPhone() {
        return isPhone == 1;
    }
    public void setPhone(boolean phone) {
        isPhone = phone ? 1 : 0;
    }

    public boolean isCertification() {
        return isCertification == 1;
    }

    public void setCertification(boolean certification) {
        isCertification = certification ? 1 : 0;
    }
}
