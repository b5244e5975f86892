/*
 * Holds the payment details of an order in a DataResult: the price with its currency symbol, id,
 * code and name, the payment ways on offer, product ids, a message to show and two flags. It is a
 * plain holder, and each getter returns exactly what its setter stored.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.PaymentWay;

import java.util.List;

public class OrderPayInfoDataResult extends DataResult {

	private String symbol;
	/**
	 * A boxed Double, so it is null when never set, and unboxing it then throws a
	 * NullPointerException.
	 */
	private Double price;
	private String currencyId;
	private String currencyCode;
	private String currencyName;
	private List<PaymentWay> paymentWay;
	/**
	 * The array is stored and returned by reference, so a change made through either side shows in
	 * the other.
	 */
	private String[] productIds;
	private String showMessage;
	private boolean canSwitch;
	private boolean isUseSdk;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public List<PaymentWay> getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(List<PaymentWay> paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String[] getProductIds() {
		return productIds;
	}

	public void setProductIds(String[] productIds) {
		this.productIds = productIds;
	}

	public String getShowMessage() {
		return showMessage;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	public boolean isCanSwitch() {
		return canSwitch;
	}

	public void setCanSwitch(boolean canSwitch) {
		this.canSwitch = canSwitch;
	}

	public boolean isUseSdk() {
		return isUseSdk;
	}

	public void setIsUseSdk(boolean isUseSdk) {
		this.isUseSdk = isUseSdk;
	}
}
