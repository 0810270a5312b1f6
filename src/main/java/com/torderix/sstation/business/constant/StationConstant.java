/*
 * Fixed network endpoints: an upload host and port, a CSV download location, and a web map page
 * base.
 */
package com.torderix.sstation.business.constant;

public interface StationConstant {

    /** 上传数据地址 */
    String sendUpUrl = "loc.jalrovan.com";

    /** 上传数据端口 */
    int UpPort = 6006;

    /** CSV文件下载地址 */
    String CSVDownloadUrl = "https://loc.jalrovan.com/sdk_csv";

    /** 网页地图地址 */
    String MapUrl = "https://loc.jalrovan.com/TDWebMap/static/main.html?";

}
