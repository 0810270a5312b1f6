/*
 * Groups a category name, web and app jump links, and the list of cultural detail entries under
 * that category.
 */
package com.torderix.business.model;

import java.util.List;

public class CulturalItemData {

    /**
     * 分类名称
     */
    public String cateName;

    /**
     * 描述
     */
    public String jumpLink;
    /**
     * appJumpLink
     */
    public String appJumpLink;
    /**
     * culturalDetails 具体文化 小视图
     */
    public List<CulturalDetails> culturalDetails;
}
