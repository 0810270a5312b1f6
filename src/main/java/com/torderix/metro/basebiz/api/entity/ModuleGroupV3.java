/*
 * Holds one group of a page layout as read from JSON: its names, images and links, its list of
 * ModuleItemV3 entries, an optional NewsEntity list, and the style code that decides how it is
 * drawn. Gson fills the private fields through the SerializedName keys, so a field can be renamed
 * freely but its key string cannot. getItemType hands the style code to the adapter library as the
 * row's view type. getGroupName chooses between the English and default name on every call, based
 * on the current user locale.
 */
package com.torderix.metro.basebiz.api.entity;

import android.text.TextUtils;

import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.tools.Utils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implements MultiItemEntity so that a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library can pick a layout for each group from getItemType.
 */
public class ModuleGroupV3 implements MultiItemEntity {

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("group_name")
    private String groupName;

    /**
     * Read only through getGroupName's "en-US" branch and its own getter; an empty value there
     * means the default name is shown.
     */
    @SerializedName("group_name_en")
    private String groupNameEn;

    /**
     * Read from group_sub_title; the subtitle has no English variant, so getSubGroupName returns
     * it whatever the locale is.
     */
    @SerializedName("group_sub_title")
    private String subGroupName;

    @SerializedName("diagram_url")
    private String diagramUrl;

    @SerializedName("group_url")
    private String groupUrl;

    @SerializedName("group_bg_img")
    private String groupBgImg;

    @SerializedName("biz_type")
    private String source;

    /**
     * Defaults to 1, the value of TYPE_BANNER. Because the class keeps its implicit no-argument
     * constructor, Gson runs this initializer, so a group whose JSON omits style_code is typed as
     * a banner rather than as 0 (TYPE_NONE).
     */
    @SerializedName("style_code")
    private int appAssociate = 1;

    @SerializedName("adspace_code")
    private String adsId;

    @SerializedName("pic_resolution")
    private String picResolution;

    /**
     * minItems and maxItems are primitives, so an absent key leaves each at 0; nothing in this
     * class checks the item list size against them.
     */
    @SerializedName("min_items")
    private int minItems;

    @SerializedName("max_items")
    private int maxItems;

    @SerializedName("remark")
    private String remark;

    @SerializedName("pid_page_id")
    private String pidPageId;

    @SerializedName("version_status")
    private String versionStatus;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("update_time")
    private String updateTime;

    /**
     * Either list is null when its key is missing from the JSON, and the getters return the stored
     * reference as is, so callers must null-check before iterating.
     */
    @SerializedName("menu_items")
    private List<ModuleItemV3> itemList;

    @SerializedName("biz_news")
    private List<NewsEntity> bizNews;

    /**
     * The view-type constants below are not in numeric order and leave gaps. No two of them
     * currently share a value. When adding one, compare it against every existing value, because a
     * repeated number would map two layouts to one view type.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MENU_SINGLE_LINE_BIG_ICON = 2;
    public static final int TYPE_MENU_SINGLE_LINE_SMALL_ICON = 3;
    public static final int TYPE_MENU_DOUBLE_LINE = 4;
    public static final int TYPE_AD_ONE = 5;
    public static final int TYPE_AD_TWO = 6;
    public static final int TYPE_AD_THREE = 7;
    public static final int TYPE_AD_FOUR = 8;
    public static final int TYPE_AD_FIVES = 9;
    public static final int TYPE_MINE_GRID = 11;
    public static final int TYPE_MINE_LINE = 12;
    public static final int TYPE_MINE_TOP = 13;
    public static final int TYPE_BANNER_NOBG = 14;
    public static final int TYPE_NEARBY_STATION = 17;
    public static final int TYPE_YX_SWITCH = 15;
    public static final int TYPE_RIDECODE_MORE_MENU = 18;
    public static final int TYPE_MINE_ACCOUNT = 21;
    public static final int TYPE_HOME_WIFI = 22;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_MENU_HEALTH_CODE_ITEM_LINE = 72;
    public static final int TYPE_MENU_HOME_RIDE_CODE_ = 116;
    //主页底部栏位滚动广告栏
    public static final int TYPE_MENU_HOME_BOTTOM_FLOAT = 117;
    public static final int TYPE_MENU_HOME_IN_OUT_NOTIFY = 118;
    public static final int TYPE_MENU_HOME_E = 119;

    public static final int TYPE_QR_CODE_UI_COMPONENT = 68;

    public static final int TYPE_HOME_URGENCY_NOTICE = 44;
    public static final int TYPE_BANNER_FULL_WIDTH = 23;
    public static final int TYPE_NEWS_WITH_TAG = 24;
    public static final int TYPE_NEWS_WITHOUT_TAG = 25;
    public static final int TYPE_TOP_VIEW_CARING_VERSION = 61;
    public static final int TYPE_HOME_FEATURE_MENU_CARING_VERSION = 62;
    public static final int TYPE_QR_CODE_FEATURE_MENU_CARING_VERSION = 64;
    public static final int TYPE_HOME_NAV_BG = 65;

    public static final int TYPE_NEWS = 10;
    public static final int TYPE_NOTICE = 16;
    public static final int TYPE_HOME_MESSAGES = 50;

    public static final int TYPE_TOOLBAR_MENU = 26;
    public static final int TYPE_TOOLBAR_POP_MENU = 27;

    public static final int TYPE_RONGCHUANG_AD_BANNER = 59;

    public static final int TYPE_RIDE_CODE_MENU = 45;

    public static final int TYPE_BANNER_HOME_MINE = 95;

    public static final int TYPE_MINE_BUSINESS_MENU = 46;

    public static final int TYPE_BANNER_BOTTOM_WITH_ARC = 39;

    public static final int TYPE_NEWS_ROUND_CORNER = 96;

    public static final int TYPE_RIDE_CODE_BOTTOM_PAYMENT = 106;

    public static final int TYPE_MINE_GRID_ROUND_CORNER = 100;

    public static final int TYPE_MINE_LIST_ROUND_CORNER = 101;
    public static final int TYPE_NFC_METRO_CARD_MENU = 47;

    // 限时公告
    public static final int TYPE_HOME_DELAY_NOTICE_HANGZHOU = 52;

    // 苏州核酸检测
    public static final int TYPE_SUZHOU_NUCLEIC_ACID_ONE = 75;
    public static final int TYPE_SUZHOU_NUCLEIC_ACID_TWO = 76;

    public static final int TYPE_QR_CODE_MENU_SINGLE_ITEM = 69;

    // 无位置卡
    public static final int TYPE_MENU_NO_LOCATION = 73;
    // 多行菜单
    public static final int TYPE_MENU_MULTIPLE_LINE = 74;

    // 苏州支付组件
    public static final int TYPE_SUZHOU_PAYMENT_COMPONENT = 78;

    public static final int TYPE_SLIDE_MENU_SINGLE_LINE = 79;
    public static final int TYPE_HOME_NEWS_TAG_WITH_LIST = 42;
    public static final int TYPE_MINE_GRID_SZ = 43;
    public static final int TYPE_MINE_SINGLE_LINE_SZ = 41;

    public static final int TYPE_MENU_TABLE = 113;

    public static final int TYPE_COMMON_USE_LINE = 32;
    public static final int TYPE_TOOLBAR_SZ = 35;

    public static final int TYPE_HOME_URGENCY_NOTICE_NANJING = 51;

    public static final int TYPE_MENU_DOUBLE_LINE_SZ = 36;
    public static final int TYPE_NEAR_STATION = 33;
    public static final int TYPE_MENU_DOUBLE_LINE_SY = 34;

    public static final int TYPE_MENU_TABBAR_TITLE_SZ = 37;
    public static final int TYPE_MINE_SCORES_SZ = 40;
    public static final int TYPE_TOOLBAR_RIGHT_SZ = 38;

    // 乘车码 热点服务
    public static final int TYPE_MENU_TOP_OF_RIDECODE = 82;
    // 乘车码 反向寻车 toggle组件
    public static final int TYPE_RIDE_CODE_TOGGLE_COMPONENT = 83;
    public static final int TYPE_RIDE_CODE_TOP_TABS_COMPONENT = 84;
    public static final int TYPE_RIDE_CODE_BIKE_FEATURE = 85;
    public static final int TYPE_RIDE_CODE_TRAIN_TICKET_FEATURE = 86;
    public static final int TYPE_TOP_VIEW_MINE_TRANSPARENT = 105;
    public static final int TYPE_RIDE_MINE_CARBON_FEATURE = 87;
    public static final int TYPE_BROWSE_MODE_FEATURE = 88;
    // 我的首页消费者热线
    public static final int TYPE_MINE_CONSUMER_HOTLINE = 63;

    // 首页二级频道title bar
    public static final int TYPE_HOME_TITLE_MENU_NANJING = 54;
    public static final int TYPE_HOME_TITLE_BAR_NANJING  = 53;

    public static final int TYPE_STAGE_SALE_FEATURE = 91;

    public static final int TYPE_HOME_CARING_MENU_BIG = 66;
    public static final int TYPE_HOME_CARING_BG = 67;

    // 客服热线功能位
    public static final int TYPE_CUSTOMER_SERVICE_HOTLINE = 81;

    // 首页- 滚动公告栏位
    public static final int TYPE_HOME_NEWS_NANJING = 57;

    // 首页- 更多功能菜单
    public static final int TYPE_MORE_FEATURE_NANJING = 58;

    public static final int TYPE_HOME_THIRD_PLATFORM_NANJING = 56;

    // 首页- 快捷菜单
    public static final int TYPE_HOME_FEATURE_MENU_NANJING = 55;

    // 乘车码下车提醒组件
    public static final int TYPE_GET_OFF_REMINDER_COMPONENT = 80;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns groupNameEn only when the user locale string equals exactly "en-US" and the English
     * name is non-empty. Any other locale, such as "en-GB", or a null or "" English name falls
     * back to groupName, which may itself be null. The locale is looked up on every call rather
     * than cached in the object.
     */
    public String getGroupName() {
        if (TextUtils.equals(LocaleUtil.getUserLocale(Utils.getApp()), "en-US")){
            String enGroupName = getGroupNameEn();
            if (!TextUtils.isEmpty(enGroupName)){
                return enGroupName;
            }
        }
        return groupName;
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

    public String getSubGroupName() {
        return subGroupName;
    }

    public void setSubGroupName(String subGroupName) {
        this.subGroupName = subGroupName;
    }

    public String getDiagramUrl() {
        return diagramUrl;
    }

    public void setDiagramUrl(String diagramUrl) {
        this.diagramUrl = diagramUrl;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Raw style_code as set by the JSON or by setAppAssociate; changing it also changes the view
     * type that getItemType reports.
     */
    public int getAppAssociate() {
        return appAssociate;
    }

    public void setAppAssociate(int appAssociate) {
        this.appAssociate = appAssociate;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getPicResolution() {
        return picResolution;
    }

    public void setPicResolution(String picResolution) {
        this.picResolution = picResolution;
    }

    public int getMinItems() {
        return minItems;
    }

    public void setMinItems(int minItems) {
        this.minItems = minItems;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPidPageId() {
        return pidPageId;
    }

    public void setPidPageId(String pidPageId) {
        this.pidPageId = pidPageId;
    }

    public String getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(String versionStatus) {
        this.versionStatus = versionStatus;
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

    public List<ModuleItemV3> getItemList() {
        return itemList;
    }

    public void setItemList(List<ModuleItemV3> itemList) {
        this.itemList = itemList;
    }

    /**
     * Returns the style code unchanged, so any server value, including one with no matching TYPE_
     * constant, reaches the adapter as the view type.
     */
    @Override
    public int getItemType() {
        return appAssociate;
    }

    public List<NewsEntity> getBizNews() {
        return bizNews;
    }

    public void setBizNews(List<NewsEntity> bizNews) {
        this.bizNews = bizNews;
    }

    public String getGroupBgImg() {
        return groupBgImg;
    }

    public void setGroupBgImg(String groupBgImg) {
        this.groupBgImg = groupBgImg;
    }
}
