/*
 * Holds one product review as plain mutable state: reviewer name and head icon, a check-in time, a
 * grade, a title and content, an image array, a like count, an open type and address, reward and
 * symbol strings, and a checked flag. Each field has a matching getter and setter that store or
 * return the value unchanged. No method validates input or derives one value from another.
 */
package com.ixnorix.android.phone.provider.entity;

public class ProductDetailCommentEntity extends BaseEntity {

	private int reviewId;
	private String touristName;
	private String headIcon;
	private String checkInTime;
	/**
	 * grade is a double, so fractional values such as 4.5 are kept exactly as given; no range is
	 * enforced here.
	 */
	private double grade;
	private String title;
	private String content;
	/**
	 * setImages stores the caller's array reference without copying, so later edits to that array
	 * show through getImages; null is accepted.
	 */
	private String[] images;
	private int likes;
	private int openType;
	private String openAddr;
	private String reward;
	private String symbol;
	/**
	 * checked starts as false and changes only through setChecked; it is the one boolean here,
	 * read with isChecked.
	 */
	private boolean checked;

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public String getTouristName() {
		return touristName;
	}

	public void setTouristName(String touristName) {
		this.touristName = touristName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getOpenAddr() {
		return openAddr;
	}

	public void setOpenAddr(String openAddr) {
		this.openAddr = openAddr;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
