package com.torderix.metro.ridecode.ui.helper.sp

import com.torderix.metro.tools.KvTool

/*
 * description: Use for natural code module about SP storage value method extract;
 */
object YiSPHelper {

    /**
     * 上次的城市码
     *
     * @return String
     */
    fun getLastCity(): String {
        // Returns an empty string, never null, when no city has been stored.
        return KvTool.obtain().get(SPConstants.YiSp.SP_YI_CITY, "")
    }

    /**
     * 设置上次的城市码
     *
     * @param city
     */
    fun setLastCity(city: String?): Boolean {
        return KvTool.obtain().put(SPConstants.YiSp.SP_YI_CITY, city)
    }
}
