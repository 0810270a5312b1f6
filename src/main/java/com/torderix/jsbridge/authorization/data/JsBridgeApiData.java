/*
 * Carries the page URL, requested module and handler name of one bridge call from an H5 page to
 * native code, and formats them as one readable string for logs.
 */
package com.torderix.jsbridge.authorization.data;

/**
 * jsbridge中h5的api想native调用的的请求数据
 */
public class JsBridgeApiData {

    /**
     * h5页面的页面地址
     */
    public String url;
    /**
     * h5页面请求的行业模块
     */
    public String moduleName;
    /**
     * h5页面请求的接口
     */
    public String handlerName;

    public JsBridgeApiData(String url, String moduleName, String handlerName) {
        this.url = url;
        this.moduleName = moduleName;
        this.handlerName = handlerName;
    }

    @Override
    public String toString() {
        return "url='" + url + '\'' +
                ", 请求的模块:'" + moduleName + '\'' +
                ", 请求API:'" + handlerName + '\'';
    }
}
