package com.ixnorix.android.phone.provider.entity;

public class CommentEntity extends BaseEntity {

	private String orderId;
	private int reviewId;
	private long itemId;
	private String productName;
	private String image;
	private String checkInTime;
	private String status;
	private int attribute;
	private int attributeV2;
	private String times;
	private int openType;
	private String openAddr;
	private String rejectReason;

	public String getOrderId() {
		return orderId;
	}

	public int getReviewId() {
		return reviewId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}

	public String getStatus() {
		return status;
	}

	public int getAttribute() {
		return attribute;
	}

	public int getAttributeV2() {
		return attributeV2;
	}

	public String getTimes() {
		return times;
	}

	public int getOpenType() {
		return openType;
	}

	public String getOpenAddr() {
		return openAddr;
	}

	public String getRejectReason() {
		return rejectReason;
	}
}
