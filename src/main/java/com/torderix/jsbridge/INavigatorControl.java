/*
 * Declares how the page's header navigation bar is controlled: showing or hiding it and its back
 * button, setting the title, adding left and right buttons, showing a share button and adjusting
 * top padding. The nested INavOnClick callback receives taps on the title, back, left and right
 * buttons (by index), plus search and search-clear events.
 */
package com.torderix.jsbridge;

import android.view.View;

/**
 * 头部导航栏对外暴露接口
 */
public interface INavigatorControl {
    interface INavOnClick {
        void onNbTitle(View view);

        void onNbBack();

        /**
         * The index tells which of several left buttons was tapped, matching the index used by
         * hideLeftBtn and showLeftBtn.
         */
        void onNbLeft(View view, int index);

        void onNbRight(View view, int index);

        void onNbSearch(String keyword);

        void onNbSearchClear();
    }


    void show();

    void showBack();

    void hideBack();

    View getRootView();

    void hide();

    void setTitle(String title, String titleIconUrl, boolean canClick, String titleArrow);

    void addCustomTitleView(View titleView);

    void setLeftBtn(boolean canBack, int type, String data, String arrowColor);

    void setLeftBtn(boolean canBack, String useType, View.OnClickListener listener);


    void hideLeftBtn(int index);

    boolean showLeftBtn(int index);

    void setRightBtn(boolean canBack, int type, String data, String arrowColor);

    void hideRightBtn(int index);

    boolean showRightBtn(int index);

    void showShareBtn(String data);

    void setTopPadding(int topPadding);
}
