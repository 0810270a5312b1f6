/*
 * String keys that modules register their services under with the router and look them up by
 * through the service center; the keys are only names, and two constants here carry the same text.
 */
package com.torderix.app.service;

public interface ServiceConstants {
    String SERVICE_BWT_FACE_MODULE = "torderix.face.module";
    String SERVICE_AD_MODULE = "torderix.ad.module";
    String SERVICE_BUSINESS_MODULE = "torderix.business.module";
    String SERVICE_BICYCLE_MODULE = "torderix.bycycle.module";
    String SERVICE_HOME_MODULE = "torderix.home.module";
    String SERVICE_PRIVACY_MODULE = "torderix.privacy.module";
    String SERVICE_LOGIN_MODULE = "torderix.login.module";
    String SERVICE_RIDE_CODE_MODULE = "torderix.ridecode.module";
    String SERVICE_OIFI_MODULE = "torderix.oifi.module";
    /**
     * Same value as SERVICE_BWT_FACE_MODULE, so both constants name one registry entry.
     */
    String SERVICE_FACE_MODULE = "torderix.face.module";
    String SERVICE_SU_ZHOU_HOME_MODULE = "torderix.SuZhou.Home.module";
    String SERVICE_CCB_SHAREWLT_MODULE = "torderix.ccb.sharewlt.module";

}
