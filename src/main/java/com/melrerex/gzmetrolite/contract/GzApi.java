/*
 * String constants, one per host-facing operation. Each value is a plain case-sensitive string, so
 * a host passing the literal instead of the constant must match it exactly.
 */
package com.melrerex.gzmetrolite.contract;

/**
 * The api names GzPresenter.call dispatches on.
 */
public class GzApi {
    public static final String CHANGE_SIGN_TYPE = "changeSignType";
    public static final String CONFIRM_WX_SIGN = "confirmWxSign";
    /**
     * FINISH_TRIP and MAKEUP_TRIP are the two self-service trip actions; the other names cover
     * signing, status queries, logout and links.
     */
    public static final String FINISH_TRIP = "finishTrip";
    public static final String MAKEUP_TRIP = "makeupTrip";
    public static final String GET_GZ_OPEN_STATUS = "getGzOpenStatus";
    public static final String GET_PAYMENT_STATUS_LIST = "getPaymentStatusList";
    public static final String GET_SIGN_PARAM = "getSignParam";
    public static final String TERMINATE_CHANNEL = "terminateChannel";
    public static final String LOGOUT = "logout";
    public static final String GET_TRIP_LIST = "getTripList";
    public static final String GET_SUP_LIST = "getSupList";
    public static final String GET_TICKET_STATUS = "getTicketStatus";
    public static final String GET_SUPPLEMENT_RECORD_COUNT = "getSupplementRecordCount";
    public static final String GET_HYPER_LINK = "getHyperLink";
    public static final String OPEN_HYPER_LINK = "openHyperLink";
}
