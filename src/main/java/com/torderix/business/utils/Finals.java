/*
 * Shared constants: a message key, the number twenty and the module name.
 */
package com.torderix.business.utils;

public interface Finals {

    String MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE = "MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE";
    int TWENTY = 20;

    public static final String MODULE_NAME = "bwtHomeBusiness";
}
