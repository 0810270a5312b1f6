/*
 * Configures the scanning navigation SDK. init does nothing; rearInit writes a log line, then sets
 * up the TDScan singleton with logging on, a building id from a string resource, a UDP host and
 * port, and a CSV download address.
 */
package com.torderix.sstation;

import android.content.Context;

import com.torderix.metro.logger.Logger;
import com.jalrovan.wxh.tdscanlibrary.TDScan;

public class SmartStationModule {

    public void init(Context context) {
    }

    /**
     * 延后初始化智能导向
     */
    public void rearInit(Context context) {
        Logger.d("torderix", SmartStationModule.class.getSimpleName(), "rearInit", "智能导向SDK延后初始化");
        TDScan.getInstance(context).init()
                .setWriteLog(true)
                .setBuildingId(context.getString(R.string.module_sstation_build_id))
                .setSendUdpUrl("127.0.0.1")
                .setSetUpdPort(6006)
                .setCSVDownloadUrl("http://127.0.0.1:18080/sdk_csv");
    }

}
