/*
 * Global mutable settings that TDScan.Builder writes and the download and logging code read, so a
 * value has to be set before the call that uses it.
 */
package com.jalrovan.wxh.tdscanlibrary.other;

/**
 * Description : 常量类
 */
public class Constant {

    /**
     * Empty until setBuildingId; TDScan builds the CSV file name from it.
     */
    public static String BuildingId = "";

    /*Udp服务器地址*/
    public static String sendUdpUrl = "203.0.113.10";

    /*发送的端口号*/
    public static int sendUpdPort = 6006;

    /*扫描的时间间隔*/
    public static double scanInterval = 2;

    /*CSV文件的下载地址*/
    public static String CSVDownloadUrl = "";

    /*写日志开关*/
    public static boolean LogSwitch = true;
}
