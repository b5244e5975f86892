package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class CouponListEntity extends BaseEntity {

	private String code;
	private String title;
	private String summary;
	private List<String> condition;
	private String amountLimit;
	private String quota;
	private String symbol;
	private String date;
	private String img;
	private String type;
	private boolean receive;
	private String topLimit;
	private boolean showDetailRule;
	private boolean canloading;

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public List<String> getCondition() {
		return condition;
	}

	public String getAmountLimit() {
		return amountLimit;
	}

	public String getQuota() {
		return quota;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getDate() {
		return date;
	}

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public String getTopLimit() {
		return topLimit;
	}

	public boolean isShowDetailRule() {
		return showDetailRule;
	}

	public void setShowDetailRule(boolean showDetailRule) {
		this.showDetailRule = showDetailRule;
	}

	public boolean isCanloading() {
		return canloading;
	}

	public void setCanloading(boolean canloading) {
		this.canloading = canloading;
	}
}
