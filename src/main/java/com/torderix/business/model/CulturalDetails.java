/*
 * Pairs a title string with an icon string for one cultural entry.
 */
package com.torderix.business.model;

public class CulturalDetails {

    /**
     * 描述
     */
    public String title;
    /**
     * 图标
     */
    public String icons;
}
