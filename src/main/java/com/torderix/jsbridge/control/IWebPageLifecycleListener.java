package com.torderix.jsbridge.control;

/**
 * Hears the H5 page's lifecycle as its WebControl passes it on.
 */
public interface IWebPageLifecycleListener {
    void onResume(WebControl webControl);

    void onPause(WebControl webControl);

    void onDestroy(WebControl webControl);
}
