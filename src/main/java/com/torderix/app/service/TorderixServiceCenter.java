/*
 * Static access to module services held by the router's service center. getService takes any key
 * and returns the untyped service. Each other getter passes one fixed key from ServiceConstants
 * and casts the result to that module's interface. A lookup finds a service only after it has been
 * registered, as ServiceModule.init does for the face-check and wallet keys.
 */
package com.torderix.app.service;

import android.text.TextUtils;

import com.solvaza.router.api.IModuleService;
import com.solvaza.router.api.service.ServiceCenter;
import com.torderix.app.service.services.IAdModuleService;
import com.torderix.app.service.services.IBicycleModuleService;
import com.torderix.app.service.services.IBusinessModuleService;
import com.torderix.app.service.services.IBwtFaceService;
import com.torderix.app.service.services.ICCBShareWltService;
import com.torderix.app.service.services.IFaceModuleService;
import com.torderix.app.service.services.IHomeModuleService;
import com.torderix.app.service.services.ILoginModuleService;
import com.torderix.app.service.services.IOifiModuleService;
import com.torderix.app.service.services.IPrivacyModuleService;
import com.torderix.app.service.services.IRideCodeModuleService;
import com.torderix.app.service.services.ISuZhouHomeModuleService;

public class TorderixServiceCenter {

    /**
     * 获取服务信息,需要调用服务类型强转
     *
     * @param servicePath
     * @return
     */
    public static IModuleService getService(String servicePath) {
        // TextUtils.isEmpty is true for both null and "", so an empty key also throws
        // NullPointerException before any lookup.
        if (TextUtils.isEmpty(servicePath)) {
            throw new NullPointerException("servicePath is null");
        }
        // No cast here: the caller casts the result to the module interface it expects.
        return ServiceCenter.getModuleService(servicePath);
    }

    /**
     * 获取广告服务
     *
     * @return
     */
    public static IAdModuleService getAdService() {
        // The cast is not checked against the key. A null result passes through as null, and an
        // object that does not implement IAdModuleService throws ClassCastException on this line.
        // The same holds for every getter below.
        return (IAdModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_AD_MODULE);
    }

    /**
     * 获取业务服务
     *
     * @return
     */
    public static IBusinessModuleService getBusinessService() {
        return (IBusinessModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_BUSINESS_MODULE);
    }

    /**
     * 获取单车服务
     *
     * @return
     */
    public static IBicycleModuleService getBicycleService() {
        return (IBicycleModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_BICYCLE_MODULE);
    }

    /**
     * 人脸识别
     */
    public static IFaceModuleService getFaceBicycleService() {
        // SERVICE_FACE_MODULE has the same value as SERVICE_BWT_FACE_MODULE, so this resolves the
        // same registered object as getFaceService, cast to a different interface.
        return (IFaceModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_FACE_MODULE);
    }
    public static IHomeModuleService getHomeService() {
        return (IHomeModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_HOME_MODULE);
    }

    public static IPrivacyModuleService getPrivacyService() {
        return (IPrivacyModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_PRIVACY_MODULE);
    }

    public static ILoginModuleService getLoginService() {
        return (ILoginModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_LOGIN_MODULE);
    }

    public static IRideCodeModuleService getRideCodeService() {
        return (IRideCodeModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_RIDE_CODE_MODULE);
    }

    public static IOifiModuleService getOifiService() {
        return (IOifiModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_OIFI_MODULE);
    }

    public static ISuZhouHomeModuleService getSuZhouHomeService() {
        return (ISuZhouHomeModuleService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_SU_ZHOU_HOME_MODULE);
    }

    public static ICCBShareWltService getCCBShareWltService() {
        // ServiceModule.init registers CCBShareWltService under this key. CCBShowWlt asks
        // ServiceCenter for it directly rather than going through this getter.
        return (ICCBShareWltService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_CCB_SHAREWLT_MODULE);
    }

    public static IBwtFaceService getFaceService() {
        return (IBwtFaceService) ServiceCenter
                .getModuleService(ServiceConstants.SERVICE_BWT_FACE_MODULE);
    }
}
