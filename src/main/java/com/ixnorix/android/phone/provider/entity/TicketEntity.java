/*
 * Holds one ticket entry: a thumbnail, check-in time, product name, order id, ticket image URL and
 * status. Times and status are strings, so their formats are not checked here.
 */
package com.ixnorix.android.phone.provider.entity;

public class TicketEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    private String thumbnail;
    private String checkInTime;// 入住时间
    private String productName;// 产品名称
    /**
     * A primitive long, so it reads as 0 until set and is never null.
     */
    private long orderId;// 订单ID
    private String ticketImageUrl;
    /**
     * Status is free text rather than an int code, so compare it as a string.
     */
    private String status;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTicketImageUrl() {
        return ticketImageUrl;
    }

    public void setTicketImageUrl(String ticketImageUrl) {
        this.ticketImageUrl = ticketImageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
