/*
 * Holds the library's single entry object and its shared Context, which the scan, download and ID
 * calls use. getInstance creates the instance once, using double-checked locking on a volatile
 * field. init then starts file logging and the crash handler and returns a Builder whose setters
 * write the global settings in Constant. setCSVDownloadUrl starts the building CSV download at
 * once with the current BuildingId, so setBuildingId has to come before it in the chain.
 */
package com.jalrovan.wxh.tdscanlibrary;

import android.content.Context;
import android.provider.Settings;

import com.jalrovan.wxh.tdscanlibrary.other.Constant;
import com.jalrovan.wxh.tdscanlibrary.utils.CatchExceptionUtils;
import com.jalrovan.wxh.tdscanlibrary.utils.DownloadUtils;
import com.jalrovan.wxh.tdscanlibrary.utils.LogToFileUtils;
import com.jalrovan.wxh.tdscanlibrary.utils.ScanUtils;

/**
 * Description : 核心API
 */
public final class TDScan {

    private volatile static TDScan mTDScanInstance;

    /**
     * Set by the constructor on the first getInstance only, and again by each Builder; later
     * getInstance calls ignore their argument.
     */
    private static Context mContext;

    /**
     * Description : 私有构造方法
     */
    private TDScan(Context mContext){
        TDScan.mContext = mContext;
    }

    /**
     * Description : 获取TDScan实例
     */
    public static TDScan getInstance(Context mContext){
        if(mTDScanInstance == null){
            synchronized (TDScan.class){
                if(mTDScanInstance == null){
                    mTDScanInstance = new TDScan(mContext);
                }
            }
        }
        return mTDScanInstance;
    }

    /**
     * Description : 开始扫描
     */
    void openScan(){
        ScanUtils.startScan(mContext);
    }

    /**
     * Description : 停止扫描
     */
    void closeScan(){
        ScanUtils.stopScan();
    }

    /**
     * Description : 获取手机ID
     */
    public String getMtId(){
        // Puts a fixed prefix in front of the device's ANDROID_ID value, which is read through the
        // content resolver.
        return "000000000000" + Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Builder init(){
        // 初始化日志监听器
        LogToFileUtils.init(mContext);
        // 初始化错误日志监听器
        CatchExceptionUtils.getInstance().init(mContext);
        return new Builder(mContext);
    }

    public static class Builder {

        /**
         * Package-private, so a Builder comes only from init, after logging and crash handling are
         * set up.
         */
        Builder(Context mContext){
            TDScan.mContext = mContext;
        }

        public Builder setBuildingId(String BuildingId) {
            Constant.BuildingId = BuildingId;
            return this;
        }

        public Builder setSendUdpUrl(String url) {
            Constant.sendUdpUrl = url;
            return this;
        }

        public Builder setSetUpdPort(Integer sendUpdPort) {
            Constant.sendUpdPort = sendUpdPort;
            return this;
        }

        /**
         * Stored as given; what unit it means depends on the scan code that reads
         * Constant.scanInterval.
         */
        public Builder setScanInterval(double interval) {
            Constant.scanInterval = interval;
            return this;
        }

        public Builder setCSVDownloadUrl(String CSVDownloadUrl) {
            Constant.CSVDownloadUrl = CSVDownloadUrl;
            // 下载对应的Building CSV数据
            downloadBuildingFile();
            return this;
        }

        public Builder setWriteLog(boolean status){
            Constant.LogSwitch = status;
            return this;
        }
    }

    private static void downloadBuildingFile(){
        // With CSVDownloadUrl "X" and BuildingId "B1" this fetches "X/building_B1.csv" and saves
        // it as "building_B1.csv"; an empty BuildingId gives "building_.csv".
        DownloadUtils.downLoad(mContext, Constant.CSVDownloadUrl + String.format("/building_%s.csv" , Constant.BuildingId), String.format("building_%s.csv", Constant.BuildingId));
    }
}
