/*
 * Holds one order's display data: title, icon, count, status code and name, link, extra text and
 * price. The fields are nullable wrapper types with plain getters and setters and no logic.
 */
package com.torderix.metro.homebusiness_common.model;

public class OrderData {
    /**
     * The field is a nullable Long, but setId takes a primitive long. The setter therefore can
     * never clear it back to null, while getId returns null until setId is first called.
     */
    private Long id;
    private String spuTitle;
    private String specIcon;
    private Integer num;
    private String status;
    private String statusName;
    private String orderUrl;
    private String rideShowContent;
    /**
     * Stored exactly as given, an Integer with no scaling or formatting applied here.
     */
    private Integer price;

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSpuTitle() {
        return spuTitle;
    }

    public void setSpuTitle(String spuTitle) {
        this.spuTitle = spuTitle;
    }

    public String getSpecIcon() {
        return specIcon;
    }

    public void setSpecIcon(String specIcon) {
        this.specIcon = specIcon;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getRideShowContent() {
        return rideShowContent;
    }

    public void setRideShowContent(String rideShowContent) {
        this.rideShowContent = rideShowContent;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }
}
