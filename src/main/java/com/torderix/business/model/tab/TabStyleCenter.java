/*
 * Maps a tab's style code to one of three shared layout strategies held in a static map, reading
 * the code from the tab JSON's "type" field or taking the raw text as the code.
 */
package com.torderix.business.model.tab;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @PackageName: com.torderix.business.model.tab
 */
public class TabStyleCenter {

    /**
     * Filled once in the static block, so every lookup returns these same strategy instances.
     */
    private static final Map<String, TabStyleStrategy> TAB_STYLE_STRATEGY_MAP = new HashMap<>();
    static {
        TAB_STYLE_STRATEGY_MAP.put(TabStyleStrategy.STYLE_CODE_STAGGERED_GRID, new TabStyleStaggeredGridStrategy());
        TAB_STYLE_STRATEGY_MAP.put(TabStyleStrategy.STYLE_CODE_LINEAR, new TabStyleLinearStrategy());
        TAB_STYLE_STRATEGY_MAP.put(TabStyleStrategy.STYLE_CODE_GRIDE, new TabStyleGrideStrategy());
    }

    public static TabStyleCenter getInstance() {
        return new TabStyleCenter();
    }

    /**
     * 根据TabId来获取对应的strategy
     * @param tabJson   tab对应的json，取其中的"type"字段；解析失败时直接当作TabId
     * @return  TabStyleStrategy
     */
    public TabStyleStrategy getStrategy(String tabJson) {
        String tabId = getTabId(tabJson);

        // A null or blank id falls back to grid, so "  " gives the "02" strategy.
        if (tabId == null || TextUtils.isEmpty(tabId) || TextUtils.isEmpty(tabId.trim())) {
            tabId = TabStyleStrategy.STYLE_CODE_GRIDE;
        }
        // An id that is not a key, such as "03", yields null.
        return TAB_STYLE_STRATEGY_MAP.get(tabId);
    }

    private String getTabId(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("type");
        } catch (Exception e) {

        }
        // Reached when parsing fails or "type" is missing, so plain text like "00" is used
        // directly as the id.
        return json;
    }
}
