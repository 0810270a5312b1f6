package com.torderix.business.constant;

/**
 * Event Key
 */
public interface TraceEventKey {

    /**
     * The string value, not the constant name, is the event key, so keep its mixed case and the
     * space in WEIBO_IMAGE_TXT exactly.
     */
    String WEIBO_Merchandise = "weibo_Merchandise"; //商品
    String WEIBO_TAB = "weibo_tab"; //点击微博tab
    String WEIBO_HOME_PAGE = "weibo_Home_Page"; //首页点击商品
    String WEIBO_IMAGE_TXT = "weibo_image text"; //图文点击
}
