package com.torderix.business.model;

/**
 * Business Ad Menu Item data.
 */
public class AdMenuItemData {

    // 菜单的功能code 用于判断独立模块的菜单,如果为空,按默认方式处理点击事件
    public String functionCode;

    // 模块 图标地址
    public String itemIcon;

    // 模块名称
    public String itemName;

    // 模块详情
    public String itemDesc;

    // 模块跳转连接
    public String routeUrl;
}
