/*
 * Reorders a menu item list for display according to the menu type and always returns a new list,
 * never the source itself. The double-line case rearranges the first ten items so that items 0 to
 * 4 take the even slots and items 5 to 9 the odd slots, padding with nulls. Callers must therefore
 * handle null entries in the result.
 */
package com.torderix.metro.homebusiness.components.util;

import com.torderix.metro.homebusiness.components.menu.HomeMenuConstants;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuTransformer {

    /**
     * A null source gives an empty list. menuType 0 keeps the first five items, 1 keeps all, 2
     * reorders them, and any other value returns an empty list.
     */
    public static <T> List<T> transform(List<T> sourceItems, int menuType) {
        if (sourceItems == null)
            return new ArrayList<>();
        List<T> target = new ArrayList<>();
        switch (menuType) {
            case HomeMenuConstants.MENU_TYPE_SINGLE_LINE_BIG_ICON:
                if (sourceItems.size() > 5) {
                    target.addAll(sourceItems.subList(0, 5));
                } else {
                    target.addAll(sourceItems);
                }
                break;
            case HomeMenuConstants.MENU_TYPE_SINGLE_LINE:
                target.addAll(sourceItems);
                break;
            case HomeMenuConstants.MENU_TYPE_DOUBLE_LINE:
                if (sourceItems.size() <= 5) { //1页
                    target.addAll(sourceItems);
                } else if (sourceItems.size() <= 10) {//2页
                    // With six to ten items the result is always ten slots, and nulls fill what is
                    // missing. With seven items it becomes [0,5,1,6,2,null,3,null,4,null].
                    for (int i = 0; i < 10; i++) {
                        target.add(null);
                    }
                    int startIndex = 5;
                    for (int i = 0; i < sourceItems.size(); i++) {
                        if (i < startIndex) {
                            target.set(i * 2, sourceItems.get(i));
                        } else {
                            // Each pass lowers startIndex by one, so i - startIndex maps items 5,
                            // 6, 7, 8 and 9 to slots 1, 3, 5, 7 and 9.
                            startIndex--;
                            target.set(i - startIndex, sourceItems.get(i));
                        }
                    }
                } else {//3页
                    target.addAll(sourceItems);
                    int startIndex = 5;
                    for (int i = 0; i < sourceItems.size(); i++) {
                        if (i < startIndex) {
                            target.set(i * 2, sourceItems.get(i));
                        } else if (i < 10) {
                            startIndex--;
                            target.set(i - startIndex, sourceItems.get(i));
                        } else {
                            // Items from index 10 on keep their positions.
                            target.set(i, sourceItems.get(i));
                        }
                    }
                    // An odd count gets a trailing null so the size stays even: eleven items give
                    // twelve slots.
                    if (target.size() % 2 != 0)
                        target.add(null);
                }

        }
        return target;
    }

}
