/*
 * Holds the Application set by init and resolves a module service by alias through Router, passing
 * that Application; before init it passes null.
 */
package com.solvaza.router.api.service;

import android.app.Application;

import com.solvaza.router.api.IModuleService;
import com.solvaza.router.api.Router;

public class ServiceCenter {
    private static Application mApplication;

    public static void init(Application application) {
        mApplication = application;
    }

    public static IModuleService getModuleService(String servicePath) {
        return Router.buildWithAlias(servicePath).getService(mApplication);
    }

}
