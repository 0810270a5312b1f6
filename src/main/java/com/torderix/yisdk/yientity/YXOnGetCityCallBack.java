package com.torderix.yisdk.yientity;

import java.util.List;

/**
 * City list of the Yi SDK.
 */
public interface YXOnGetCityCallBack {
    void onSuccess(List<YXCityInfo> list);

    void onFail(String errorCode, String errorMsg);
}
