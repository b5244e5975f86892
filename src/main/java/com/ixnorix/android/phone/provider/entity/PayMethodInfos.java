/*
 * One payment option: a channel, promotion text, a boxed amount to pay, an SDK flag and a tip,
 * each held by reference with plain accessors.
 */
package com.ixnorix.android.phone.provider.entity;

/**
 * Extends neither BaseEntity nor Serializable, unlike most entities here.
 */
public class PayMethodInfos {

	private String promotion;
	/**
	 * Boxed Double, so an absent amount reads null rather than 0.0, and unboxing it then throws
	 * NullPointerException.
	 */
	private Double shouldPayAmount;
	private PayMethodChannel payMethodChannel;
	/**
	 * Per-method flag, separate from the useSdk flag on PayIndexEntity.
	 */
	private boolean useSdk;
	private TipEntity tip;

	public TipEntity getTip() {
		return tip;
	}

	public void setTip(TipEntity tip) {
		this.tip = tip;
	}

	public boolean isUseSdk() {
		return useSdk;
	}

	public void setUseSdk(boolean useSdk) {
		this.useSdk = useSdk;
	}

	public PayMethodChannel getPayMethodChannel() {
		return payMethodChannel;
	}

	public void setPayMethodChannel(PayMethodChannel payMethodChannel) {
		this.payMethodChannel = payMethodChannel;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public Double getShouldPayAmount() {
		return shouldPayAmount;
	}

	public void setShouldPayAmount(Double shouldPayAmount) {
		this.shouldPayAmount = shouldPayAmount;
	}

}
