/*
 * Entry point for the monitor module's initialisation, taking a Context.
 */
package com.torderix.metro.monitor;

import android.content.Context;

public class MonitorModule {



    public void init(Context context) {
    }
}
