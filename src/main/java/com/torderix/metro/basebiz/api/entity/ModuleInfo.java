/*
 * Describes one app function module parsed from JSON: its code, localized name, icon, link, level,
 * parent, and the flags that gate its display and use. Apart from city_id, Gson maps JSON keys
 * straight from the field names, which is why the fields keep snake_case names; renaming a field
 * silently stops its key from being read. getModule_name chooses between the English and default
 * name on each call from the user locale. getUtilityCode switches between utility_code and
 * module_code according to a global setting held by CommBizManager.
 */
package com.torderix.metro.basebiz.api.entity;

import android.text.TextUtils;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.tools.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleInfo implements Serializable {

    /**
     * These three flags are public and also have getters and setters, so code can read or write
     * them either way; as primitives they default to false when their key is absent.
     */
    public boolean is_enable;
    public boolean is_show;
    public boolean is_trigger;

    @SerializedName("city_id")
    private int cityId;

    private String module_id;
    private String module_code;
    private String module_name;
    private String module_name_en;
    private String module_description;
    private String parent_code;
    private int module_level;
    private String module_url;
    private String module_icon;
    private int module_sort;
    private String module_template;
    private String disable_reason;
    private String remark;
    private String app_version;
    private String app_type;
    /**
     * Unlike the boolean flags above, these four are kept and returned as raw ints, so each caller
     * decides which numbers count as set; an absent key gives 0.
     */
    private int is_reg;
    private int is_auth;
    private int is_open;
    private int is_check;
    /**
     * Starts as "" so that a module whose JSON omits utility_code yields "" from getUtilityCode
     * instead of null; Gson runs this initializer through the implicit no-argument constructor.
     */
    private String utility_code = "";

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDisable_reason() {
        return disable_reason;
    }

    public void setDisable_reason(String disable_reason) {
        this.disable_reason = disable_reason;
    }

    public boolean is_enable() {
        return is_enable;
    }

    public void setIs_enable(boolean is_enable) {
        this.is_enable = is_enable;
    }

    public boolean is_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public boolean is_trigger() {
        return is_trigger;
    }

    public void setIs_trigger(boolean is_trigger) {
        this.is_trigger = is_trigger;
    }

    public String getModule_code() {
        return module_code;
    }

    public void setModule_code(String module_code) {
        this.module_code = module_code;
    }

    /**
     * When CommBizManager.getInstance().isUseUtilityCode() is true, returns utility_code, with
     * null turned into "". Otherwise returns module_code, which can be null. For example, with the
     * setting off and module_code "X", the result is "X" whatever utility_code holds. Callers
     * therefore get one key regardless of the setting, but not a guaranteed non-null value.
     */
    public String getUtilityCode() {
        return CommBizManager.getInstance().isUseUtilityCode() ? (utility_code == null ? "" : utility_code) : getModule_code();
    }

    public void setUtilityCode(String utility_code) {
        this.utility_code = utility_code;
    }

    public String getModule_description() {
        return module_description;
    }

    public void setModule_description(String module_description) {
        this.module_description = module_description;
    }

    public String getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public int getModule_level() {
        return module_level;
    }

    public void setModule_level(int module_level) {
        this.module_level = module_level;
    }

    /**
     * Same rule as the group name: the English name wins only for the exact locale string "en-US"
     * and a non-empty module_name_en; otherwise module_name is returned, possibly null.
     */
    public String getModule_name() {
        if (TextUtils.equals(LocaleUtil.getUserLocale(Utils.getApp()), "en-US")){
            String enGroupName = getModule_name_en();
            if (!TextUtils.isEmpty(enGroupName)){
                return enGroupName;
            }
        }
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_name_en() {
        return module_name_en;
    }

    public void setModule_name_en(String module_name_en) {
        this.module_name_en = module_name_en;
    }

    public int getModule_sort() {
        return module_sort;
    }

    public void setModule_sort(int module_sort) {
        this.module_sort = module_sort;
    }

    public String getModule_template() {
        return module_template;
    }

    public void setModule_template(String module_template) {
        this.module_template = module_template;
    }

    public String getModule_url() {
        return module_url;
    }

    public void setModule_url(String module_url) {
        this.module_url = module_url;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_reg() {
        return is_reg;
    }

    public void setIs_reg(int is_reg) {
        this.is_reg = is_reg;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    /**
     * Prints the raw fields, so module_name appears without the locale choice made by
     * getModule_name, and utility_code is left out.
     */
    @Override
    public String toString() {
        return "ModuleInfo{" +
                "cityId=" + cityId +
                ", module_id='" + module_id + '\'' +
                ", module_code='" + module_code + '\'' +
                ", module_name='" + module_name + '\'' +
                ", module_name_en='" + module_name_en + '\'' +
                ", module_description='" + module_description + '\'' +
                ", parent_code='" + parent_code + '\'' +
                ", module_level=" + module_level +
                ", module_url='" + module_url + '\'' +
                ", module_icon='" + module_icon + '\'' +
                ", module_sort=" + module_sort +
                ", module_template='" + module_template + '\'' +
                ", is_show=" + is_show +
                ", is_enable=" + is_enable +
                ", disable_reason='" + disable_reason + '\'' +
                ", is_trigger=" + is_trigger +
                ", remark='" + remark + '\'' +
                ", app_version='" + app_version + '\'' +
                ", app_type='" + app_type + '\'' +
                ", is_reg=" + is_reg +
                ", is_auth=" + is_auth +
                ", is_open=" + is_open +
                ", is_check=" + is_check +
                '}';
    }
}
