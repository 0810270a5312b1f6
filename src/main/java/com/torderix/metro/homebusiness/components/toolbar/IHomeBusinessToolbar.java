package com.torderix.metro.homebusiness.components.toolbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;

/**
 * Home header contract. setBackground(Drawable) and setVisibility(int) have the same signatures as
 * the View methods, so a View subclass gets them from View.
 */
public interface IHomeBusinessToolbar {

    /**
     * 设置背景
     * @param url
     */
    void setBackground(String url);

    /**
     * 设置背景
     * @param drawable
     */
    void setBackground(Drawable drawable);

    /**
     * 设置状态栏是否显示
     *
     * @param isVisible
     */
    void setVisibility(int isVisible);

    /**
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 设置左上角文本
     * @param text
     */
    void setLeftText(String text);


    /**
     * 设置中间的图片
     * @param url
     */
    void setCenterIcon(String url);

    /**
     * 设置右边View
     * @param data
     */
    void setRightIconData(ModuleGroupV3 data);

    /**
     * 设置顶部导航栏标题/searchbar等信息
     * @param data
     */
    void setToolbarData(ModuleGroupV3 data);

    /**
     * 通过code获取右边对应的View
     * @param code
     * @return
     */
    View getRightIconByCode(String code);

    /**
     * 通过在容器中的位置获取右边对应的View
     * @param index
     * @return
     */
    View getRightIconByIndex(int index);


    /**
     * 改变碳开通状态，如果未开通，更换右上角的图标
     * @param isOpen
     */
    void changeCarbonOpenStatus(boolean isOpen);
}
