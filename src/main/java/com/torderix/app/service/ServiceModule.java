package com.torderix.app.service;

import android.app.Application;
import android.content.Context;

import com.solvaza.router.api.service.ServiceCenter;

public class ServiceModule {

    public void init(Context context) {
        // A null context is skipped silently, leaving ServiceCenter uninitialised.
        if (context != null) {
            // 注册服务中心
            ServiceCenter.init((Application) context.getApplicationContext());
        }
    }

}
