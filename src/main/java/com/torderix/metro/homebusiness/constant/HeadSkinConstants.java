/*
 * Type codes that identify the home header skin and navigation card skin images.
 */
package com.torderix.metro.homebusiness.constant;

public interface HeadSkinConstants {
    String TYPE_HOME_HEAD_SKIN = "MSX_HOME_HEADER_IMAGE";         //首页顶部skin
    String TYPE_HOME_NAVIGATION_SKIN = "MSX_HOME_NAVIGATION_IMAGE";   //首页导航 卡片skin

}
