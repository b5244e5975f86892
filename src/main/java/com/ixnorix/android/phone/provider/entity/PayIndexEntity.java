/*
 * Payment page data: a list of payment method entries, an int order total, a boxed amount to pay,
 * a currency, several boolean switches and a message string. useSdk and shouldPayAmount appear
 * both here and on each PayMethodInfos entry, so a caller can read either the page-wide value or
 * the value for one method.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class PayIndexEntity extends BaseEntity {

	private List<PayMethodInfos> payMethodInfos;
	/**
	 * An int, so a total with fractional units cannot be held here, unlike the Double
	 * shouldPayAmount.
	 */
	private int orderTotalAmout;
	private boolean useSdk;
	private boolean prod;
	/**
	 * Boxed Double, so it can be null; unboxing a null value into a double throws
	 * NullPointerException.
	 */
	private Double shouldPayAmount;
	/**
	 * All boolean flags read false when never set, so a missing success flag looks like a failure.
	 */
	private boolean success;
	private Currency currency;
	private boolean canSwitch;
	private String showMessage;

	public String getShowMessage() {
		return showMessage;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public boolean isUseSdk() {
		return useSdk;
	}

	public void setUseSdk(boolean useSdk) {
		this.useSdk = useSdk;
	}

	public int getOrderTotalAmout() {
		return orderTotalAmout;
	}

	public void setOrderTotalAmout(int orderTotalAmout) {
		this.orderTotalAmout = orderTotalAmout;
	}

	public List<PayMethodInfos> getPayMethodInfos() {
		return payMethodInfos;
	}

	public void setPayMethodInfos(List<PayMethodInfos> payMethodInfos) {
		this.payMethodInfos = payMethodInfos;
	}

	public boolean isProd() {
		return prod;
	}

	public void setProd(boolean prod) {
		this.prod = prod;
	}

	public Double getShouldPayAmount() {
		return shouldPayAmount;
	}

	public void setShouldPayAmount(Double shouldPayAmount) {
		this.shouldPayAmount = shouldPayAmount;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isCanSwitch() {
		return canSwitch;
	}

	public void setCanSwitch(boolean canSwitch) {
		this.canSwitch = canSwitch;
	}

}
