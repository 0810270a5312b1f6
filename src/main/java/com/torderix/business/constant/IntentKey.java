/*
 * Defines string key constants for a tab title, bundle parameters, a category ID, a remark, and
 * the search text, placeholder and type values.
 */
package com.torderix.business.constant;

public interface IntentKey {

    String KEY_TITLE = "tabTitle";

    String KEY_BUNDLE_PARAMS = "style_tab_params";

    // 需要请求接口的Key
    String KEY_CATEID_PARAMS = "key_cateid_params";

    String KEY_REMARK = "key_remark";

    String KEY_SEARCH_PARAMS = "key_search_params";

    String KEY_SEARCH_PLACEHOLDER_PARAMS = "key_search_placeholder_params";

    String KEY_SEARCH_TYPE_PARAMS = "key_search_type_params";
}
