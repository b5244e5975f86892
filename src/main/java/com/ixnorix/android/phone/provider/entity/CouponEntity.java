package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class CouponEntity extends BaseEntity {

	private String couponNo;
	private String title;
	private String summary;
	private List<String> condition;
	private String amountLimit;
	private String quota;
	private String date;
	private String url;
	private String priceTag;
	private int originProductListPage;
	private boolean showDetailRule;

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<String> getCondition() {
		return condition;
	}

	public void setCondition(List<String> condition) {
		this.condition = condition;
	}

	public String getAmountLimit() {
		return amountLimit;
	}

	public void setAmountLimit(String amountLimit) {
		this.amountLimit = amountLimit;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPriceTag() {
		return priceTag;
	}

	public void setPriceTag(String priceTag) {
		this.priceTag = priceTag;
	}

	public int getOriginProductListPage() {
		return originProductListPage;
	}

	public void setOriginProductListPage(int originProductListPage) {
		this.originProductListPage = originProductListPage;
	}

	public boolean isShowDetailRule() {
		return showDetailRule;
	}

	public void setShowDetailRule(boolean showDetailRule) {
		this.showDetailRule = showDetailRule;
	}
}
