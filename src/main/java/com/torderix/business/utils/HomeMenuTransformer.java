/*
 * Reorders home menu items for the layout given by menuType and always returns a new list. A null
 * source, or a menuType that matches no case, gives an empty list.
 */
package com.torderix.business.utils;

import com.torderix.business.components.menu.HomeMenuConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页营运位菜单转换器
 */
public class HomeMenuTransformer {

    /**
     * 类型0：最多取前5个
     * 类型1：全部显示
     * 类型2：超过一排时，前两排交错排列，用null补位
     */
    public static <T> List<T> transform(List<T> sourcesList, int menuType) {
        if (sourcesList == null) {
            return new ArrayList<>();
        }
        List<T> resultList = new ArrayList<>();
        switch (menuType) {
            case HomeMenuConstants.MENU_TYPE_SINGLE_LINE_BIG_ICON:
                if (sourcesList.size() > 5) {
                    resultList.addAll(sourcesList.subList(0, 5));
                } else {
                    resultList.addAll(sourcesList);
                }
                break;
            case HomeMenuConstants.MENU_TYPE_SINGLE_LINE:
                resultList.addAll(sourcesList);
                break;
            case HomeMenuConstants.MENU_TYPE_DOUBLE_LINE:
                if (sourcesList.size() <= 5) {//一排之内
                    resultList.addAll(sourcesList);
                } else if (sourcesList.size() <= 10) {//两排之内，补齐到10
                    // For six to ten items, ten slots are filled with null first so that any slot
                    // can be set. The first five items take the even slots and the rest take odd
                    // slots, so 7 items give a0,a5,a1,a6,a2,null,a3,null,a4,null.
                    for (int i = 0; i < 10; i++) {
                        resultList.add(null);
                    }
                    //null 分部位置索引
                    int position = 5;
                    for (int i = 0; i < sourcesList.size(); i++) {
                        if (i < 5) {
                            resultList.set(i * 2, sourcesList.get(i));
                        } else {
                            position--;
                            // position drops from 4 by one for each item, so i - position is 1, 3,
                            // 5, 7, 9 for i = 5 to 9.
                            resultList.set(i - position, sourcesList.get(i));
                        }
                    }
                } else {//两排之外
                    // Beyond ten items the list starts as a copy, so indexes past 9 already exist.
                    // The first ten are interleaved as above and the rest keep their places.
                    resultList.addAll(sourcesList);
                    //null 分部位置索引
                    int position = 5;
                    for (int i = 0; i < sourcesList.size(); i++) {
                        if (i < 5) {
                            resultList.set(i * 2, sourcesList.get(i));
                        } else if (i < 10) {
                            //实际数据位置往前移动1位
                            position--;
                            resultList.set(i - position, sourcesList.get(i));
                        } else {//后边的直接添加
                            resultList.set(i, sourcesList.get(i));
                        }
                    }
                    //居中处理
                    if (resultList.size() % 2 != 0) {
                        resultList.add(null);
                    }
                }

                break;
        }
        return resultList;
    }


}
