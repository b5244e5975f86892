/*
 * Holds a review section: a view name, a review count and a list of ViewData entries, each entry
 * holding one review's fields. reviewCount and viewData are set separately, so the count need not
 * match the list size, and nothing here checks it. ViewData is a non-static inner class, so
 * creating one outside ReviewView needs an enclosing instance, as in reviewView.new ViewData().
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class ReviewView extends BaseEntity {

	/**
	 * Because this class is not static, each ViewData instance keeps a hidden reference to the
	 * ReviewView it was created from.
	 */
	public class ViewData extends BaseEntity {
		private long reviewId;
		private String touristName;
		/**
		 * checkInTime is stored as a String, not a number or date, so ordering or comparing
		 * reviews by it needs parsing by the caller.
		 */
		private String checkInTime;
		/**
		 * grade is text rather than a number, so a value such as "4.5" stays a String until a
		 * caller parses it.
		 */
		private String grade;
		private String title;
		private String content;
		private int likes;
		private List<String> images;
		/**
		 * openType and openAddr are an int and a String with no link enforced between them; the
		 * class itself reads neither.
		 */
		private int openType;
		private String openAddr;
		private String headIcon;
		private String symbol;
		private String reward;
		/**
		 * auditLevel, like likes, is a primitive int, so an unset value reads as 0.
		 */
		private int auditLevel;
		private String userAvatar;

		public void setReviewId(long reviewId) {
			this.reviewId = reviewId;
		}

		public long getReviewId() {
			return this.reviewId;
		}

		public void setTouristName(String touristName) {
			this.touristName = touristName;
		}

		public String getTouristName() {
			return this.touristName;
		}

		public void setCheckInTime(String checkInTime) {
			this.checkInTime = checkInTime;
		}

		public String getCheckInTime() {
			return this.checkInTime;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public String getGrade() {
			return this.grade;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return this.title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return this.content;
		}

		public void setLikes(int likes) {
			this.likes = likes;
		}

		public int getLikes() {
			return this.likes;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public List<String> getImages() {
			return this.images;
		}

		public void setOpenType(int openType) {
			this.openType = openType;
		}

		public int getOpenType() {
			return this.openType;
		}

		public void setOpenAddr(String openAddr) {
			this.openAddr = openAddr;
		}

		public String getOpenAddr() {
			return this.openAddr;
		}
		public void setHeadIcon(String headIcon)
		{
			this.headIcon = headIcon;
		}
		public String getHeadIcon()
		{
			return this.headIcon;
		}
		public void setSymbol(String symbol)
		{
			this.symbol = symbol;
		}
		public String getSymbol()
		{
			return this.symbol;
		}
		public void setReward(String reward)
		{
			this.reward = reward;
		}
		public String getReward()
		{
			return this.reward;
		}
		public void setAuditLevel(int auditLevel)
		{
			this.auditLevel = auditLevel;
		}
		public int getAuditLevel()
		{
			return this.auditLevel;
		}
		public void setUserAvatar(String userAvatar)
		{
			this.userAvatar = userAvatar;
		}
		public String getUserAvatar()
		{
			return this.userAvatar;
		}

	}

	private String viewName;
	private int reviewCount;
	private List<ViewData> viewData;

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewName() {
		return this.viewName;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getReviewCount() {
		return this.reviewCount;
	}

	public void setViewData(List<ViewData> viewData) {
		this.viewData = viewData;
	}

	public List<ViewData> getViewData() {
		return this.viewData;
	}

}
