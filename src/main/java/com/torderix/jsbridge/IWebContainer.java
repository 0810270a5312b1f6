/*
 * Defines what a web page host must expose to bridge API handlers. It gives access to the web
 * view, loading view, progress bar, navigation bar control, hosting activity or fragment, page
 * entity and WebControl. AuthApi.config, for example, reaches WebControl through it.
 */
package com.torderix.jsbridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.torderix.jsbridge.control.WebControl;
import com.torderix.jsbridge.entity.WebPageEntity;
import com.torderix.jsbridge.view.BwtWebView;
import com.torderix.jsbridge.view.widget.LoadingView;

public interface IWebContainer {

    void setFloatViewVisible(boolean visible);

    BwtWebView getWebView();

    LoadingView getLoadingView();

    void enableLongClick(boolean enable);

    Activity getCurActivity();

    Fragment getCurFragment();

    INavigatorControl getNavControl();

    ProgressBar getProgressBar();

    void addViewToWebView(View view);

    /**
     * Unlike the one-argument form, this lets the caller set the layout parameters for the added
     * view.
     */
    void addViewToWebView(View view, ViewGroup.LayoutParams lpWebView);


    void setWebPageEntity(WebPageEntity pageEntity);

    WebPageEntity getWebPageEntity();


    WebControl getWebControl();
}
