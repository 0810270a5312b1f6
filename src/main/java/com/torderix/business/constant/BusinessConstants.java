/*
 * Declares one shared string constant holding a category ID value.
 */
package com.torderix.business.constant;

public interface BusinessConstants {

    /**
     * 资讯ID
     */
    String WEIBO_CATE_ID = "99";
}
