package com.melrerex.gzmetrolite.contract;

/**
 * Keys under which the library keeps its settings in the cache (CacheUtils): the URL of each
 * server API, the H5 pages, and the refresh settings. InitTask fills the URLs from the server
 * address given to GZQRLib.init.
 */
public class APIConfig {
    public static final String SDK_API_GET_CODE = "SDK_API_GET_CODE";
    public static final String SDK_API_GET_TICKET_STAT = "SDK_API_GET_TICKET_STAT";
    public static final String SDK_API_FINISH_TRIP = "SDK_API_FINISH_TRIP";
    public static final String SDK_API_MAKEUP_TRIP = "SDK_API_MAKEUP_TRIP";
    public static final String SDK_API_GET_SIGN_TYPE = "SDK_API_GET_SIGN_TYPE";
    public static final String SDK_API_UNSIGN = "SDK_API_UNSIGN";
    public static final String SDK_API_LOG_OUT = "SDK_API_LOG_OUT";
    public static final String SDK_API_GET_FEE_LIST = "SDK_API_GET_FEE_LIST";
    public static final String SDK_API_GET_SUPCOUNT = "SDK_API_GET_SUPCOUNT";
    public static final String SDK_API_CHANGE_SIGN_TYPE = "SDK_API_CHANGE_SIGN_TYPE";
    public static final String SDK_API_CONFIRM_WX_SIGN = "SDK_API_CONFIRM_WX_SIGN";
    public static final String SDK_API_GET_SUP_LIST = "SDK_API_GET_SUP_LIST";
    public static final String SDK_API_GET_SIGN_PARAM = "SDK_API_GET_SIGN_PARAM";
    public static final String SDK_API_GET_URL = "SDK_API_GET_URL";
    public static final String SDK_H5_HELP_URL = "SDK_H5_HELP_URL";
    public static final String SDK_H5_INVOICE_URL = "SDK_H5_INVOICE_URL";
    public static final String SDK_H5_AGREEMENT_URL = "SDK_H5_AGREEMENT_URL";
    /** seconds before the code may be refreshed by hand again */
    public static final String SDK_PROP_MANUAL_REFRESH_MIN_SEC = "SDK_PROP_MANUAL_REFRESH_MIN_SEC";
    /** seconds between ticket-status polls */
    public static final String SDK_TICKETSTAT_REFRESH_INTERVAL = "SDK_TICKETSTAT_REFRESH_INTERVAL";
}
