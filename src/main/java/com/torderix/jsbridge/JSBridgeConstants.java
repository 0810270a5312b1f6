/*
 * Holds the string keys under which page settings are passed, such as title, URL, loading view,
 * navigation bar and back visibility, caching, sharing, tab placement, location, service phone,
 * float code, temporary page, immersive mode and screen orientation.
 */
package com.torderix.jsbridge;

public class JSBridgeConstants {
    public static final String EXTRA_KEY_WEB_TITLE = "title";
    public static final String EXTRA_KEY_WEB_URL = "url";
    public static final String EXTRA_KEY_WEB_LOADINGVIEW = "showloadingview";
    public static final String EXTRA_KEY_WEB_HIDENAVIGATIONBAR = "hidenavigationbar";
    /**
     * Keys are compared as exact strings and their case is mixed: this one and the last few are
     * camel case, while the earlier ones are all lower case.
     */
    public static final String EXTRA_KEY_WEB_HIDEBACK = "hideBack";
    public static final String EXTRA_KEY_WEB_NEEDCACHE = "needcache";
    public static final String EXTRA_KEY_WEB_NEEDSHARE = "needshare";
    public static final String EXTRA_KEY_WEB_IN_TAB = "intab";
    public static final String EXTRA_KEY_WEB_NEEDLOCATION = "needlocation";
    public static final String EXTRA_KEY_WEB_SERVICEPHONE = "servicephone";
    public static final String EXTRA_KEY_WEB_SERVICEPHONE_TITLE = "servicephonetitle";
    public static final String EXTRA_KEY_WEB_FLOAT_CODE = "floatCode";
    public static final String EXTRA_KEY_WEB_TEMP_PAGE = "tempPage";
    public static final String EXTRA_KEY_WEB_IMMERSIVE_ENABLE = "immersiveEnable";
    //横竖屏设置
    public static final String EXTRA_KEY_WEB_ORIENTATION = "orientation";
}
