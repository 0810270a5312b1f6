/*
 * Startup registration of module services. init sets up the service center on the application
 * context, then binds the face-check and bank-wallet implementations to their keys, so the
 * TorderixServiceCenter getters and CCBShowWlt can resolve them.
 */
package com.torderix.app.service;

import android.app.Application;
import android.content.Context;

import com.ccb.sharewlt.CCBShareWltService;
import com.solvaza.router.api.Router;
import com.solvaza.router.api.service.ServiceCenter;
import com.torderix.faceverification.FaceCheckService;

public class ServiceModule {

    public void init(Context context) {
        // With a null context neither the service center nor any service is set up, so nothing is
        // registered under these keys.
        if (context != null) {
            // 注册服务中心
            ServiceCenter.init((Application) context.getApplicationContext());
            // the services the app's modules offer, under the aliases their callers look up
            Router.registerService(ServiceConstants.SERVICE_BWT_FACE_MODULE, FaceCheckService.class);
            Router.registerService(ServiceConstants.SERVICE_CCB_SHAREWLT_MODULE, CCBShareWltService.class);
        }
    }

}
