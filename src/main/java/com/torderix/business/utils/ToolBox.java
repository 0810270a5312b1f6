package com.torderix.business.utils;

/**
 * The business library's helper box: the same static helpers as the app's
 * {@link com.torderix.metro.tools.ToolBox} (one shared Context, set by ToolBox.init).
 */
public class ToolBox extends com.torderix.metro.tools.ToolBox {
}
