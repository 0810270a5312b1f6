package com.torderix.router;

/**
 * Routes and schemes the app opens by constant. A value without "://" is a page name of the route
 * table; Router.buildWithUrl and buildWithName take either form.
 */
public class RouteConsts {
    /** Main tab page; deep links reach their page through its "url"/"router" extras. */
    public static final String URL_HOME_PAGE = "msx://m.torderix.com/main/tab";
    public static final String URL_LOGIN = "msx://m.torderix.com/login/code";
    /** Fingerprint login; its route-table entry carries showfingerprint=0/1. */
    public static final String URL_LOGIN_BY_FINGERPRINT = "msx://m.torderix.com/login/fingerprint";
    public static final String URL_ADD_BANK_CARD = "msx://m.torderix.com/authid/addcard";
    public static final String URL_PAY_MANAGER = "msx://m.torderix.com/payqrcode/paymanager";
    public static final String URL_UNION_REAL_NAME = "msx://m.torderix.com/authid/4e";
    /** Menu item that opens the app market instead of a page. */
    public static final String URL_GIVE_MARK = "msx://m.torderix.com/givemark";

    /** Real-name page; its name depends on the city (set on city change). */
    public static String URL_REAL_NAME = "BWTAuthSelectPage";
    /** H5 trip list; taken from the route table's BWTTravelListPage when the table loads. */
    public static String URL_MY_TRIP = "";

    /** Schemes that Alipay and Suning return to after an authorisation. */
    public static final String ALIPAY_AUTH_SCHEME = "msxalipayauth";
    public static final String SUNING_AUTH_SCHEME = "msxsuningauth";
    /** Page reopened after returning from an authorisation. */
    private static final String AUTH_RETURN_URL = "BWTPaymentManagement";

    public static void setUrlRealName(String urlRealName) {
        URL_REAL_NAME = urlRealName;
    }

    public static String getAlipayAuthScheme() {
        return ALIPAY_AUTH_SCHEME;
    }

    public static String getSuningAuthScheme() {
        return SUNING_AUTH_SCHEME;
    }

    public static String getAlipayAuthReturnUrl() {
        return AUTH_RETURN_URL;
    }

    public static String getSuningAuthReturnUrl() {
        return AUTH_RETURN_URL;
    }
}
