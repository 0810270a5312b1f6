/*
 * Holds the custom fields of a push payload: entry or exit flag, trip, station, city, order,
 * source, router URL and content. Most fields map to snake_case JSON keys through Gson's
 * @SerializedName, and the class is Serializable for Java serialization. Beyond getters and
 * setters, a few predicates read coded values: isOut reads inOut, isMSX and isGateway read source,
 * and isMsxPaySuccess reads payResult. BusinessNotificationUtil's in/out-station scheme builder
 * fills content, trip_number and source before serializing this object.
 */
package com.torderix.metro.push.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomInfo implements Serializable {
    @SerializedName("in_out")
    private int inOut;
    @SerializedName("trip_no")
    private String tripNo;
    @SerializedName("station_id")
    private String stationId;
    @SerializedName("content")
    private String content;
    /**
     * Only this exact key, spelled as it stands, fills the field, since no alternate names are
     * declared.
     */
    @SerializedName("is_forwar_ad")
    private boolean isForwarAd;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("station_no")
    private String stationNo;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("application_type")
    private String applicationType;
    @SerializedName("version")
    private String version;
    @SerializedName("source")
    private String source;
    /**
     * trip_number is a key separate from trip_no, and the two fields are not linked.
     * setTrip_number must be called to copy tripNo across, as the scheme builder does.
     */
    @SerializedName("trip_number")
    private String trip_number;
    @SerializedName("router_url")
    private String routerUrl;
    @SerializedName("in_station_name")
    private String inStationName;
    /**
     * Unlike the other keys, this one is camelCase.
     */
    @SerializedName("tripJumpPageUrl")
    private String tripJumpPageUrl;

    private String stationName;
    private String stationTime;

    //支付成功还是支付失败: 1成功，其他失败
    private int payResult = 1;

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public boolean isMsxPaySuccess(){
        return payResult == 1;
    }

    public String getStationTime() {
        return stationTime;
    }

    public void setStationTime(String stationTime) {
        this.stationTime = stationTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTripJumpPageUrl(String tripJumpPageUrl) {
        this.tripJumpPageUrl = tripJumpPageUrl;
    }

    public String getTripJumpPageUrl() {
        return tripJumpPageUrl;

    }

    public int getInOut() {
        return inOut;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public String getTripNo() {
        return tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public boolean isForwarAd() {
        return isForwarAd;
    }

    public void setForwarAd(boolean forwarAd) {
        isForwarAd = forwarAd;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStationNo() {
        return stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setTrip_number(String trip_number) {
        this.trip_number = trip_number;
    }

    /**
     * A null source, or any value other than "0" or "1", makes both isMSX and isGateway false.
     */
    public boolean isMSX(){
        return "0".equals(source);
    }
    public boolean isGateway(){
        return "1".equals(source);
    }
    /**
     * Only an inOut of 1 counts as out. The scheme builder treats every non-zero value as out, so
     * a value of 2 takes the out-station route while isOut returns false.
     */
    public boolean isOut(){
        return inOut==1;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getInStationName() {
        return inStationName;
    }

    public void setInStationName(String inStationName) {
        this.inStationName = inStationName;
    }

    public String getTrip_number() {
        return trip_number;
    }
}
