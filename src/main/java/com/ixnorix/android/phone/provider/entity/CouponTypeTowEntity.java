/*
 * Coupon record of plain string fields plus one float discount, filled through setters and read
 * back unchanged. The class declares no serialVersionUID, so the runtime derives one from the
 * class shape, and adding or removing fields changes that value. The accessors are in alphabetical
 * order, not field order.
 */
package com.ixnorix.android.phone.provider.entity;

public class CouponTypeTowEntity extends BaseEntity {

	private String couponId;// coupon id
	private String name;// coupon name
	private String currencySymbol;// currency symbol
	/**
	 * The only primitive field: it reads 0.0 when never set, while every string field reads null,
	 * so an unset discount looks the same as a real zero discount.
	 */
	private float discount = 0.0f;
	private String discountType;// discount type
	/**
	 * Begin and end times are stored as raw strings; nothing here parses or compares them, so any
	 * ordering or validity check happens in the caller.
	 */
	private String beginTime; // use begin time
	private String endTime;// use end time
	/**
	 * Held as a String, not a number, so a value such as "100.00" keeps its exact text and is not
	 * rounded.
	 */
	private String limitAmount;
	private String imgAddr; // pic url
	private String detailUrl;// detail url
	private String status;// status

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImgAddr() {
		return imgAddr;
	}

	public void setImgAddr(String imgAddr) {
		this.imgAddr = imgAddr;
	}

	public String getLimitAmount() {
		return limitAmount;
	}

	public void setLimitAmount(String limitAmount) {
		this.limitAmount = limitAmount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
