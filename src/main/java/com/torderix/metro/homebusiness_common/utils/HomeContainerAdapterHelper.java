/*
 * Process-wide singleton, created by the holder class on the first getInstance call, that maps
 * each item type to a position; putting the same type again replaces its position.
 */
package com.torderix.metro.homebusiness_common.utils;

import java.util.HashMap;
import java.util.Map;

public class HomeContainerAdapterHelper {

    private Map<Integer, Integer> map = new HashMap<>();

    private HomeContainerAdapterHelper(){
    }

    private static class SingleHolder {
        private static HomeContainerAdapterHelper INSTANCE = new HomeContainerAdapterHelper();
    }

    public static HomeContainerAdapterHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void putItem(int type,int position){
        map.put(type,position);
    }

    public Map<Integer, Integer> getMap() {
        return map;
    }

    /**
     * True once putItem has stored this type.
     */
    public boolean isExistType(int itemType){
        return map.get(itemType) != null;
    }
}
