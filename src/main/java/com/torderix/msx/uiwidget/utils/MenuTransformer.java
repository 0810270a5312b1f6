package com.torderix.msx.uiwidget.utils;

import com.torderix.business.utils.HomeMenuTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders menu items for the widget kit's menu grids. Types 0-2 as the business library's
 * {@link HomeMenuTransformer}; type 3 lays out two rows of 4 for a two-row horizontal grid
 * (which fills column by column), null filling the empty cells.
 */
public class MenuTransformer {

    private static final int ROW_SIZE_TYPE_3 = 4;

    public static <T> List<T> transform(List<T> sourcesList, int menuType) {
        if (menuType != 3) {
            return HomeMenuTransformer.transform(sourcesList, menuType);
        }
        List<T> resultList = new ArrayList<>();
        if (sourcesList == null) {
            return resultList;
        }
        int row = ROW_SIZE_TYPE_3;
        if (sourcesList.size() <= row) {
            resultList.addAll(sourcesList);
            return resultList;
        }
        int twoRows = Math.max(row * 2, sourcesList.size());
        for (int i = 0; i < twoRows; i++) {
            resultList.add(null);
        }
        for (int i = 0; i < sourcesList.size(); i++) {
            if (i < row) {
                resultList.set(i * 2, sourcesList.get(i));
            } else if (i < row * 2) {
                resultList.set((i - row) * 2 + 1, sourcesList.get(i));
            } else {
                resultList.set(i, sourcesList.get(i));
            }
        }
        if (resultList.size() % 2 != 0) {
            resultList.add(null);
        }
        return resultList;
    }
}
