/*
 * Carries one configurable module entry as plain fields and converts it to and from ModuleItemV3
 * by copying each of its twenty-one fields through the matching getter and setter. The list
 * converters map element by element, which keeps order and length, and treat a null list as empty.
 * equals and hashCode both cover all twenty-one fields, so two items match only when every value
 * matches. An instance used as a map key or set member must not be changed while stored. A field
 * added here must also be added to both converters and to equals and hashCode, or it is lost on
 * conversion and ignored in comparisons.
 */
package com.torderix.metro.homebusiness_common.model;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ModuleItemVo {
    private String id;

    /**
     * A primitive, so it reads 0 when never set, and equals compares it with ==.
     */
    private int pkgGroupId;

    private String itemCode;

    private String itemName;

    private String itemDesc;

    private String itemSort;

    private String itemUrl;

    private String itemIcon;

    private String cornerMarkUrl;

    /**
     * The boolean fields keep an is prefix while their accessors drop it, as isShow() and
     * setShow(boolean). Each one defaults to false.
     */
    private boolean isShow;

    private boolean isEnable;

    private String disableReason;

    private boolean isBetaStatus;

    private String functionId;

    private boolean isPublish;

    private String remark;

    /**
     * Timestamps are kept as plain strings with no parsing or format check, so equality is exact
     * text equality.
     */
    private String createTime;

    private String updateTime;

    private boolean isLogin;

    private boolean isCertification;

    /**
     * ScoreItemData switches on this code to choose a unit and how a balance is read. It also
     * takes part in equals, hashCode and both conversions.
     */
    private String utilityCode;

    public String getUtilityCode() {
        return utilityCode;
    }

    public void setUtilityCode(String utilityCode) {
        this.utilityCode = utilityCode;
    }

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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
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
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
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

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isCertification() {
        return isCertification;
    }

    public void setCertification(boolean certification) {
        isCertification = certification;
    }

    /**
     * A null input returns Collections.emptyList(), which is immutable, so callers must not add to
     * it. A non-null input gets a new ArrayList of the same size. Null elements stay null because
     * toModuleItemVo returns null for them, so [a, null, b] becomes three entries with the middle
     * one null.
     */
    public static List<ModuleItemVo> toModuleItemVoList(List<ModuleItemV3> moduleItemV3List) {
        if (moduleItemV3List == null) {
            return Collections.emptyList();
        }
        List<ModuleItemVo> moduleItemV2List = new ArrayList<>();
        for (ModuleItemV3 moduleItemV3 : moduleItemV3List) {
            moduleItemV2List.add(toModuleItemVo(moduleItemV3));
        }

        return moduleItemV2List;
    }

    /**
     * Returns null for null input. Otherwise it builds a new instance and sets each field from the
     * same-named getter. String fields share their references, and the booleans and the int are
     * copied by value.
     */
    public static ModuleItemVo toModuleItemVo(ModuleItemV3 moduleItemV3) {
        if (moduleItemV3 == null) {
            return null;
        }
        ModuleItemVo moduleItemVo2 = new ModuleItemVo();
        moduleItemVo2.setId(moduleItemV3.getId());
        moduleItemVo2.setPkgGroupId(moduleItemV3.getPkgGroupId());
        moduleItemVo2.setItemCode(moduleItemV3.getItemCode());
        moduleItemVo2.setItemName(moduleItemV3.getItemName());
        moduleItemVo2.setItemDesc(moduleItemV3.getItemDesc());
        moduleItemVo2.setItemSort(moduleItemV3.getItemSort());
        moduleItemVo2.setItemUrl(moduleItemV3.getItemUrl());
        moduleItemVo2.setItemIcon(moduleItemV3.getItemIcon());
        moduleItemVo2.setCornerMarkUrl(moduleItemV3.getCornerMarkUrl());
        moduleItemVo2.setDisableReason(moduleItemV3.getDisableReason());
        moduleItemVo2.setFunctionId(moduleItemV3.getFunctionId());
        moduleItemVo2.setRemark(moduleItemV3.getRemark());
        moduleItemVo2.setCreateTime(moduleItemV3.getCreateTime());
        moduleItemVo2.setUpdateTime(moduleItemV3.getUpdateTime());
        moduleItemVo2.setShow(moduleItemV3.isShow());
        moduleItemVo2.setEnable(moduleItemV3.isEnable());
        moduleItemVo2.setBetaStatus(moduleItemV3.isBetaStatus());
        moduleItemVo2.setPublish(moduleItemV3.isPublish());
        moduleItemVo2.setLogin(moduleItemV3.isLogin());
        moduleItemVo2.setCertification(moduleItemV3.isCertification());
        moduleItemVo2.setUtilityCode(moduleItemV3.getUtilityCode());

        return moduleItemVo2;
    }

    /**
     * Mirrors toModuleItemVoList in the other direction. It treats null the same way: a null list
     * gives an immutable empty list, and a null element gives a null entry.
     */
    public static List<ModuleItemV3> toModuleItemV3List(List<ModuleItemVo> moduleItemVoList) {
        if (moduleItemVoList == null) {
            return Collections.emptyList();
        }
        List<ModuleItemV3> moduleItemV3List = new ArrayList<>();
        for (ModuleItemVo moduleItemVo : moduleItemVoList) {
            moduleItemV3List.add(toModuleItemV3(moduleItemVo));
        }

        return moduleItemV3List;
    }

    /**
     * Mirrors toModuleItemVo field for field, so converting to ModuleItemV3 and back gives an
     * object equal to the start under this class's equals. This holds only while both directions
     * copy the same set of fields.
     */
    public static ModuleItemV3 toModuleItemV3(ModuleItemVo moduleItemVo) {
        if (moduleItemVo == null) {
            return null;
        }
        ModuleItemV3 moduleItemV3 = new ModuleItemV3();
        moduleItemV3.setId(moduleItemVo.getId());
        moduleItemV3.setPkgGroupId(moduleItemVo.getPkgGroupId());
        moduleItemV3.setItemCode(moduleItemVo.getItemCode());
        moduleItemV3.setItemName(moduleItemVo.getItemName());
        moduleItemV3.setItemDesc(moduleItemVo.getItemDesc());
        moduleItemV3.setItemSort(moduleItemVo.getItemSort());
        moduleItemV3.setItemUrl(moduleItemVo.getItemUrl());
        moduleItemV3.setItemIcon(moduleItemVo.getItemIcon());
        moduleItemV3.setCornerMarkUrl(moduleItemVo.getCornerMarkUrl());
        moduleItemV3.setDisableReason(moduleItemVo.getDisableReason());
        moduleItemV3.setFunctionId(moduleItemVo.getFunctionId());
        moduleItemV3.setRemark(moduleItemVo.getRemark());
        moduleItemV3.setCreateTime(moduleItemVo.getCreateTime());
        moduleItemV3.setUpdateTime(moduleItemVo.getUpdateTime());
        moduleItemV3.setShow(moduleItemVo.isShow());
        moduleItemV3.setEnable(moduleItemVo.isEnable());
        moduleItemV3.setBetaStatus(moduleItemVo.isBetaStatus());
        moduleItemV3.setPublish(moduleItemVo.isPublish());
        moduleItemV3.setLogin(moduleItemVo.isLogin());
        moduleItemV3.setCertification(moduleItemVo.isCertification());
        moduleItemV3.setUtilityCode(moduleItemVo.getUtilityCode());

        return moduleItemV3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain ModuleItemVo. That keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        ModuleItemVo that = (ModuleItemVo) o;
        // The cheap primitive comparisons run first and short-circuit. The strings go through
        // Objects.equals, so two nulls count as equal and a null never throws.
        return pkgGroupId == that.pkgGroupId && isShow == that.isShow && isEnable == that.isEnable && isBetaStatus == that.isBetaStatus && isPublish == that.isPublish && isLogin == that.isLogin && isCertification == that.isCertification && Objects.equals(id, that.id) && Objects.equals(itemCode, that.itemCode) && Objects.equals(itemName, that.itemName) && Objects.equals(itemDesc, that.itemDesc) && Objects.equals(itemSort, that.itemSort) && Objects.equals(itemUrl, that.itemUrl) && Objects.equals(itemIcon, that.itemIcon) && Objects.equals(cornerMarkUrl, that.cornerMarkUrl) && Objects.equals(disableReason, that.disableReason) && Objects.equals(functionId, that.functionId) && Objects.equals(remark, that.remark) && Objects.equals(createTime, that.createTime) && Objects.equals(utilityCode, that.utilityCode) && Objects.equals(updateTime, that.updateTime);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same fields that equals checks, so equal objects always hash
        // the same. Each call boxes the primitives and allocates a varargs array.
        return Objects.hash(id, pkgGroupId, itemCode, itemName, itemDesc, itemSort, itemUrl, itemIcon, cornerMarkUrl, isShow, isEnable, disableReason, isBetaStatus, functionId, isPublish, remark, createTime, utilityCode, updateTime, isLogin, isCertification);
    }
}
